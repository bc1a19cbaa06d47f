/*
 * Base activity that builds its whole screen in code: a root RelativeLayout holding a title bar
 * with a back button and title, the subclass's content view below the bar, a centred progress
 * spinner and a full-screen white hint layer for error text. onCreate runs initParameter first,
 * because it measures the screen and sets the density that dipToPx needs. It then builds the root,
 * title bar, content and hint layer in that order, so later views draw above earlier ones. It also
 * sets up an image fetcher with a cache, and holds the broadcast action names and state codes the
 * other classes share.
 */
package com.telreto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telreto.constant.Ids;
import com.telreto.constant.Resource;
import com.telreto.image.ImageCache.ImageCacheParams;
import com.telreto.image.ImageFetcher;

/**
 * Activity的基类
 *
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Height in dp, converted with dipToPx; for example, 48 dp at density 2.0 gives 96 px.
     */
    public static final int TITLE_BAR_HEIGHT = 48;

    /**
     * Directory name handed to ImageCacheParams for the image cache.
     */
    public static final String IMAGE_CACHE_DIR = "com.telreto";

    /**
     * Labels that HttpActivity's network receiver passes to OnNetworkListener.OnChange.
     */
    protected static final String NET_INVALID = "invalid";
    protected static final String NET_WIFI = "wifi";
    protected static final String NET_2G = "2g";
    protected static final String NET_3G = "3g";
    protected static final String NET_4G = "4g";

    /**
     * 下载错误
     */
    public static final String ACTION_DOWNLOAD_ERROR = "com.telreto.error";
    /**
     * 下载中
     */
    public static final String ACTION_DOWNLOADING = "com.telreto.downloading";
    /**
     * 下载完成
     */
    public static final String ACTION_DOWNLOADED = "com.telreto.downloaded";
    /**
     * 安装完成
     */
    public static final String ACTION_INSTALLED = "com.telreto.installed";
    /**
     * 卸载完成
     */
    public static final String ACTION_UNINSTALLED = "com.telreto.uninstalled";
    /**
     * 开启下载
     */
    public static final String ACTION_START = "com.telreto.start";
    /**
     * 进行中的任务
     */
    public static final String ACTION_ONGOINGTASK = "com.telreto.ongoingtask";

    public static final int STATE_ERROR = -1; // 下载错误
    public static final int STATE_DEFAULT = 0; // 默认(未下载)
    public static final int STATE_DOWNLOADED = 1; // 已下载
    public static final int STATE_INSTALLED = 2; // 已安装
    public static final int STATE_DOWNLOADING = 3; // 下载中
    public static final int STATE_COMPLETED = 4; // 下载完成
    public static final int STATE_START_DOWNLOAD = 5; // 开始下载
    public static final int STATE_UNINSTALLED = 6; // 已卸载

    /**
     * Created in initParameter. onPause and onDestroy both use it, so they rely on initParameter
     * having run.
     */
    protected ImageFetcher mImageFetcher;

    protected RelativeLayout rootLayout;
    protected RelativeLayout titleBarLayout;
    protected ImageView backImgView;
    protected TextView title;
    protected RelativeLayout hintLayout;
    protected TextView hintTV;
    protected ProgressBar mProgressBar;

    /**
     * Filled by initScreenMetrics from the default display. dipToPx multiplies by density, so no
     * dp conversion is correct before initParameter.
     */
    protected float density;
    protected int screenWidth;
    protected int screenHeight;
    protected LayoutInflater inflater;

    /**
     * initParameter sets this to the application context. showToast should only be called after
     * that has run.
     */
    static Context appContext;

    /**
     * When set, the back button calls this instead of finishing the activity.
     */
    OnActivityFinishListener finishListener;

    /**
     * One toast shared by every activity, because the field is static.
     */
    private static Toast toast = null;

    /**
     * Cancels the toast still on screen before making the next one, so rapid calls show only the
     * latest text for the long duration instead of queueing.
     */
    public static void showToast(String hint) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, hint, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Added last in onCreate, so when visible this layer covers the title bar, content and
     * spinner. It starts GONE, and showErrorHint and hideErrorHint toggle it.
     */
    private void buildHintLayout() {
        hintLayout = new RelativeLayout(this);
        hintLayout.setVisibility(View.GONE);
        hintLayout.setBackgroundColor(Color.WHITE);

        hintTV = new TextView(this);
        hintTV.setTextSize(16);
        hintTV.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams hintTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hintLayout.addView(hintTV, hintTextParams);

        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.addView(hintLayout, hintParams);
    }

    private void buildTitleBar() {
        titleBarLayout = new RelativeLayout(this);
        // INVISIBLE rather than GONE, so it still takes up its height; nothing in this class makes
        // it visible.
        titleBarLayout.setVisibility(View.INVISIBLE);
        titleBarLayout.setBackgroundColor(Color.parseColor("#009900"));
        // buildContentLayout places the content BELOW this id.
        titleBarLayout.setId(Ids.ID_TITLE_BAR_LAYOUT);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dipToPx(TITLE_BAR_HEIGHT));
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        backImgView = new ImageView(this);

        backImgView.setBackgroundDrawable(Resource.CreateBackgroundDrawable("#00000000", "#33000000"));
        backImgView.setPadding(dipToPx(10), dipToPx(0), dipToPx(10), dipToPx(0));
        backImgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A finish listener replaces the default finish entirely, so the listener has to
                // finish the activity itself if that is wanted.
                if (finishListener == null) {
                    BaseActivity.this.finish();
                } else {
                    finishListener.onFinish();
                }

            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImgView.setScaleType(ImageView.ScaleType.CENTER);

        // setBackImg and setTitle are hooks called before their views are attached. The default
        // setTitle does nothing.
        setBackImg(backImgView);
        titleBarLayout.addView(backImgView, backParams);

        title = new TextView(this);
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setTitle(title);
        titleBarLayout.addView(title, titleParams);

        rootLayout.addView(titleBarLayout, titleBarParams);
    }

    /**
     * The spinner is attached only when the subclass content is a RelativeLayout. Otherwise
     * mProgressBar exists but is not in the layout, and making it visible shows nothing.
     */
    private void buildContentLayout() {
        createProgressBar();
        RelativeLayout.LayoutParams params = null;
        // getContentView is called once here, and its result is kept in contentView.
        contentView = getContentView();
        if (contentView instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootLayout.addView(mProgressBar, params);
        }
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Because the title bar is INVISIBLE and not GONE, the content starts TITLE_BAR_HEIGHT dp
        // down even while the bar is hidden.
        params.addRule(RelativeLayout.BELOW, Ids.ID_TITLE_BAR_LAYOUT);

        rootLayout.addView(contentView, params);
        // buildHintLayout adds to rootLayout after this call; the hint layer still appears because
        // the root is already the window content.
        setContentView(rootLayout);
        // Raises the spinner above the content, which was added after it, so the spinner draws on
        // top when visible.
        mProgressBar.bringToFront();
    }

    private ViewGroup contentView;

    protected abstract ViewGroup getContentView();

    private void createProgressBar() {
        mProgressBar = new ProgressBar(this);
        mProgressBar.setVisibility(View.GONE);
    }

    protected void initRootView() {
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(vlp);
    }

    private void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    protected Bitmap getLoadingBitmap() {
        // A 55 by 55 px placeholder filled with a faint, mostly transparent black; the image
        // fetcher shows it while an image loads.
        Bitmap bitmap = Bitmap.createBitmap(55, 55, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#10000000"));
        return bitmap;
    }

    protected void initParameter() {
        initScreenMetrics();
        inflater = LayoutInflater.from(this);
        // The memory cache gets 20 percent via 0.2f. The fetcher is sized to half the screen with
        // integer division; for example, a 1080 by 1920 screen gives 540 by 960.
        ImageCacheParams param = new ImageCacheParams(BaseActivity.this, IMAGE_CACHE_DIR);
        param.setMemCacheSizePercent(0.2f);
        int sw = screenWidth / 2;
        int sh = screenHeight / 2;
        mImageFetcher = new ImageFetcher(this, sw, sh);
        mImageFetcher.setLoadingImage(getLoadingBitmap());
        mImageFetcher.addImageCache(param);
        // The static field holds the application context for showToast, not this activity.
        appContext = getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // super.onCreate and the layout build.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initParameter();
        initRootView();
        buildTitleBar();
        buildContentLayout();
        buildHintLayout();
    }

    protected void setTitle(TextView title) {
    }

    protected void setBackImg(ImageView back) {
        back.setImageBitmap(Resource.getBitmapFromRes("/assets/com.telreto.back.png"));
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15, and 3 dp at 1.5
     * gives 4.5, which rounds to 5.
     */
    public int dipToPx(int dip) {
        return Math.round(dip * density);
    }

    /**
     * Shows the white layer over everything and sets its text. refresh and a successful post in
     * HttpActivity hide it again.
     */
    public void showErrorHint(String hint) {
        hintLayout.setVisibility(View.VISIBLE);
        hintTV.setText(hint);
    }

    public void hideErrorHint() {
        hintLayout.setVisibility(View.GONE);
    }

    public void setOnActivityFinishListener(OnActivityFinishListener finish) {
        finishListener = finish;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageFetcher != null)
            mImageFetcher.closeCache();
        // The toast is static, so this can cancel a toast that another activity showed.
        if (toast != null)
            toast.cancel();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mImageFetcher.setPauseWork(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
