/*
 * Base fragment that builds its whole view in code, sends POST requests carrying a JSON object,
 * and passes download, install and connectivity broadcasts on to listeners. onCreate prepares
 * screen metrics, the connectivity flag, the HTTP client and an image fetcher. onCreateView then
 * stacks a root RelativeLayout holding the subclass's content view, a progress bar when that
 * content is a RelativeLayout, an empty-data label inside the content, and a full-screen hint
 * layer. It then either calls onRequest or shows a no-network hint. Subclasses supply
 * getContentView, onRequest, onSuccess and onFailure, and call post, whose callback returns each
 * response to onSuccess with the index given to post. The isConnect, isFirstLoad and isOpenRefresh
 * flags are shared by the request callback, the receivers and refresh.
 */
package com.telreto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telreto.OnNetworkListener;
import com.telreto.constant.Resource;
import com.telreto.image.ImageCache.ImageCacheParams;
import com.telreto.image.ImageFetcher;
import com.telreto.net.tsz.afinal.FinalHttp;
import com.telreto.net.tsz.afinal.http.AjaxCallBack;
import com.telreto.net.tsz.afinal.http.AjaxParams;
import com.telreto.util.HttpUtil;
import com.telreto.util.MyLogger;

import org.json.JSONObject;

public abstract class HttpFragment extends Fragment {

	/**
	 * Name of the single request parameter that holds the JSON text in post.
	 */
	private static final String KEY_PARAM = "requestParams";

	/**
	 * Values NetworkReceiver passes to OnNetworkListener.OnChange, one per network type.
	 */
	protected static final String NET_3G = "3g";

	protected static final String NET_4G = "4g";

	protected static final String NET_2G = "2g";

	protected static final String NET_WIFI = "wifi";

	protected static final String NET_INVALID = "invalid";

	public static final int TITLE_BAR_HEIGHT = 48;

	/**
	 * Directory name handed to ImageCacheParams for the image cache.
	 */
	public static final String IMAGE_CACHE_DIR = "com.telreto";

	// ************************************ 状态码 ***************************
	/**
	 * 默认
	 */
	public static final int STATE_DEFAULT = 0;
	/**
	 * 待下载
	 */
	public static final int STATE_START_DOWNLOAD = 5;

	/**
	 * 下载中
	 */
	public static final int STATE_DOWNLOADING = 3;

	/**
	 * 待安装
	 */
	public static final int STATE_DOWNLOADED = 1;

	/**
	 * 已安装
	 */
	public static final int STATE_INSTALLED = 2;

	/**
	 * 已卸载
	 */
	public static final int STATE_UNINSTALLED = 6;

	/**
	 * 任务完成
	 */
	public static final int STATE_COMPLETED = 4;

	/**
	 * 下载失败
	 */
	public static final int STATE_ERROR = -1;

	/**
	 * Actions AdServiceReceiver listens for; each broadcast's "url" extra is passed on, and
	 * ACTION_DOWNLOADING also reads a float "percent".
	 */
	public static final String ACTION_DOWNLOADED = "com.telreto.downloaded";

	public static final String ACTION_DOWNLOADING = "com.telreto.downloading";

	public static final String ACTION_DOWNLOAD_ERROR = "com.telreto.error";

	public static final String ACTION_UNINSTALLED = "com.telreto.uninstalled";

	public static final String ACTION_INSTALLED = "com.telreto.installed";

	protected FinalHttp finalHttp;

	protected ImageFetcher mImageFetcher;

	protected RelativeLayout titleBarLayout;

	protected RelativeLayout rootLayout;

	protected RelativeLayout hintLayout;

	protected TextView title;

	protected TextView hintTV;

	protected ProgressBar mProgressBar;

	protected ImageView backImgView;

	protected LayoutInflater inflater;

	/**
	 * Cleared by the first successful response; onStart shows the progress bar only while this is
	 * still true.
	 */
	boolean isFirstLoad = true;

	/**
	 * Set from HttpUtil in onCreate and updated by NetworkReceiver; onCreateView and refresh
	 * request only while it is true.
	 */
	protected boolean isConnect = true;

	/**
	 * refresh requests only while this is true; handleResponse sets it false after a successful
	 * response and nothing in this class sets it back.
	 */
	protected boolean isOpenRefresh = true;

	protected int screenWidth;

	protected int screenHeight;

	protected float density;

	/**
	 * The view returned by getContentView; the empty-data label is added inside it rather than to
	 * rootLayout.
	 */
	private ViewGroup contentView;

	private TextView emptyHintView;

	private AdServiceReceiver adServiceReceiver;

	private NetworkReceiver networkReceiver;

	AdServiceListener adServiceListener;

	OnNetworkListener onNetworkListener;

	/**
	 * Builds the full-screen white layer with a centred grey label that showErrorHint reveals. It
	 * is added to rootLayout last and brought to the front so it covers the content and progress
	 * bar, so rootLayout must already exist.
	 */
	private void initHintView() {

		hintLayout = new RelativeLayout(getActivity());
		hintLayout.setVisibility(View.GONE);
		hintLayout.setBackgroundColor(Color.WHITE);
		hintTV = new TextView(getActivity());
		hintTV.setTextSize(16);
		hintTV.setTextColor(Color.parseColor("#666666"));
		RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		hintLayout.addView(hintTV, mlp);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(hintLayout, layoutParams);
		hintLayout.bringToFront();
	}

	/**
	 * getContentView is called once here. The progress bar is attached, centred, only when the
	 * content is a RelativeLayout; otherwise it stays outside the view tree.
	 */
	private void initContentView() {
		initProgressBar();
		contentView = getContentView();
		if (contentView instanceof RelativeLayout) {
			RelativeLayout.LayoutParams pb_params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pb_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			rootLayout.addView(mProgressBar, pb_params);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(contentView, layoutParams);
		// The content was added after the progress bar, so without this the content would be drawn
		// over it.
		mProgressBar.bringToFront();
	}

	private void initProgressBar() {
		mProgressBar = new ProgressBar(getActivity());
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Fills the screen size and density that dipToPx and the image fetcher's size rely on, which
	 * is why initParameter calls it first.
	 */
	private void initScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	private void registerReceivers() {
		registerAdServiceReceiver();
		registerNetworkReceiver();
	}

	private void registerAdServiceReceiver() {
		adServiceReceiver = new AdServiceReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DOWNLOADED);
		filter.addAction(ACTION_INSTALLED);
		filter.addAction(ACTION_DOWNLOADING);
		filter.addAction(ACTION_UNINSTALLED);
		filter.addAction(ACTION_DOWNLOAD_ERROR);
		getActivity().registerReceiver(adServiceReceiver, filter);
	}

	private void registerNetworkReceiver() {
		networkReceiver = new NetworkReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(networkReceiver, filter);
	}

	protected abstract ViewGroup getContentView();

	/**
	 * The label goes into contentView, so initContentView must have run before this.
	 */
	private void initEmptyView() {
		emptyHintView = new TextView(getActivity());
		emptyHintView.setVisibility(View.GONE);
		emptyHintView.setTextSize(16);
		emptyHintView.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		emptyHintView.setText("暂无数据！");
		contentView.addView(emptyHintView, params);
	}

	/**
	 * Runs in onCreate, before any view exists, so nothing here may touch the layouts.
	 */
	private void initParameter() {
		initScreenMetrics();
		isConnect = HttpUtil.isNetworkAvailable(getActivity());
		finalHttp = new FinalHttp(getActivity(), true);
		inflater = LayoutInflater.from(getActivity());
		// 初始化图片缓存模块
		ImageCacheParams imageCacheParams = new ImageCacheParams(getActivity(), IMAGE_CACHE_DIR);
		imageCacheParams.setMemCacheSizePercent(0.2f);
		// Images are sized to half the screen width, e.g. 540 on a 1080-pixel-wide screen; this
		// needs initScreenMetrics to have run.
		mImageFetcher = new ImageFetcher(getActivity(), screenWidth / 2);
		mImageFetcher.setLoadingImage(getLoadingBitmap());
		mImageFetcher.addImageCache(imageCacheParams);
	}

	private void initRootView() {
		rootLayout = new RelativeLayout(getActivity());
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Converts dp to pixels with rounding, e.g. 48 at density 1.5 gives 72. density is 0 until
	 * onCreate runs, so earlier calls return 0.
	 */
	public int dipToPx(int value) {
		return Math.round(value * density);
	}

	/**
	 * Placeholder for images still loading: a 55x55 bitmap filled with black at alpha 0x10.
	 */
	protected Bitmap getLoadingBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(55, 55, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.parseColor("#10000000"));
		return bitmap;
	}

	/**
	 * Hides the full-screen layer from showErrorHint; hideHintView below hides the empty-data
	 * label instead.
	 */
	public void hideErrorHint() {
		hintLayout.setVisibility(View.GONE);
	}

	public void hideHintView() {
		emptyHintView.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParameter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The order matters: the root must exist first, the empty label needs contentView, and the
		// hint layer is added last so it sits on top.
		initRootView();
		initContentView();
		initEmptyView();
		initHintView();

		// When offline no request is made; NetworkReceiver calls refresh once a network appears.
		if (isConnect) {
			onRequest();
		} else {
			showErrorHint("暂无网络，请链接网络");
		}
		// Registered once per created view and unregistered in onDestroyView, so each view has its
		// own pair of receivers.
		registerReceivers();
		return rootLayout;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The receivers registered by onCreateView go with its view; a new view registers new ones.
		if (adServiceReceiver != null) {
			getActivity().unregisterReceiver(adServiceReceiver);
			adServiceReceiver = null;
		}
		if (networkReceiver != null) {
			getActivity().unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the cache of the fetcher created in onCreate, once per fragment instance.
		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
		}
	}

	protected abstract void onFailure();

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setPauseWork(false);
	}


	protected abstract void onRequest();

	@Override
	public void onStop() {
		super.onStop();
	}

	protected abstract void onSuccess(String data, int index);

	/**
	 * These shorter overloads default index to 0 and isShowLoading to false.
	 */
	protected void post(String path, JSONObject params) {
		post(path, params, 0);
	}

	protected void post(String path, JSONObject params, int index) {
		post(path, params, index, false);
	}

	/**
	 * With null params the request goes out with null AjaxParams; otherwise the JSON text is the
	 * one requestParams value. The index travels in the callback so a single onSuccess can tell
	 * requests apart, e.g. post(a, p, 1) and post(b, p, 2) arrive as onSuccess(data, 1) and
	 * onSuccess(data, 2).
	 */
	protected void post(String path, JSONObject params, int index,
						boolean isShowLoading) {
		AjaxParams ajaxParams = null;
		if (params != null) {
			ajaxParams = new AjaxParams(KEY_PARAM, params.toString());
		}
		finalHttp.post(path, ajaxParams, new RequestCallBack(isShowLoading, index));
	}

	protected void post(String path, JSONObject params, boolean isShowLoading) {
		post(path, params, 0, isShowLoading);
	}

	/**
	 * Does nothing while offline or once isOpenRefresh is false; otherwise it clears the error
	 * layer and asks the subclass to request again.
	 */
	public void refresh() {
		if (isOpenRefresh && isConnect) {
			hideErrorHint();
			onRequest();
		}
	}

	/**
	 * A null listener is ignored, so a listener set once cannot be cleared here, unlike
	 * setOnNetworkListener, which accepts null.
	 */
	public void setOnAdServiceListener(AdServiceListener listener) {
		if (listener != null) {
			this.adServiceListener = listener;
		}
	}

	public void setOnNetworkListener(OnNetworkListener onNetworkListener) {
		this.onNetworkListener = onNetworkListener;
	}

	protected void setTitle(TextView tv) {

	}

	protected void setBackImg(ImageView view) {
		view.setImageBitmap(Resource.getBitmapFromRes("/assets/com.telreto.back.png"));
	}

	/**
	 * Shows the layer above everything with the given text. A later successful response or refresh
	 * hides it again.
	 */
	public void showErrorHint(String msg) {
		hintLayout.setVisibility(View.VISIBLE);
		hintTV.setText(msg);
		hintLayout.bringToFront();
		hintLayout.bringChildToFront(hintTV);
		hintTV.setVisibility(View.VISIBLE);
		// Consume touches so the views underneath the hint stay inactive
		hintLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
	}

	/**
	 * An empty or null content keeps the label's previous text, at first the default no-data
	 * message.
	 */
	public void showHintView(String content) {
		emptyHintView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(content)) {
			emptyHintView.setText(content);
		}
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * One instance per post call, holding that call's loading flag and index.
	 */
	private class RequestCallBack extends AjaxCallBack<Object> {

		private final boolean showLoading;

		private final int index;

		public RequestCallBack(boolean isShowLoading, int index) {
			showLoading = isShowLoading;
			this.index = index;
		}

		private void hideProgressBar() {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
		}

		/**
		 * The flags are cleared before the subclass's onSuccess runs, so it already sees
		 * isFirstLoad false. The progress bar and error layer are hidden only after onSuccess
		 * returns.
		 */
		public void handleResponse(String data) {
			MyLogger.jLog().d("data = " + data);
			isOpenRefresh = false;
			isFirstLoad = false;
			HttpFragment.this.onSuccess(data, index);
			hideProgressBar();
			hideErrorHint();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Failure is reported to the subclass without details and leaves isFirstLoad set, so a
			// retry can still show the progress bar.
			HttpFragment.this.onFailure();
			hideProgressBar();
		}

		@Override
		public void onStart() {
			// The progress bar appears only for requests that asked for it, and only until the
			// first success.
			if (showLoading && isFirstLoad) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onSuccess(Object object) {
			// The cast requires the HTTP client to deliver the response body as a String.
			handleResponse((String) object);
		}

	}

	/**
	 * Handles download and install broadcasts
	 *
	 */
	private class AdServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The actions are tested one after another and at most one can match; with no listener
			// set, every broadcast is dropped.
			String action = intent.getAction();

			if (action.equals(ACTION_DOWNLOADED)) {
				if (adServiceListener != null) {
					String fileURL = intent.getStringExtra("url");
					adServiceListener.onDownloadFinish(fileURL);
				}
			}
			if (action.equals(ACTION_INSTALLED)) {
				if (adServiceListener != null) {
					String fileURL = intent.getStringExtra("url");
					adServiceListener.onInstalledFinish(fileURL);
				}
			}
			if (action.equals(ACTION_UNINSTALLED)) {
				if (adServiceListener != null) {
					String fileURL = intent.getStringExtra("url");
					adServiceListener.onUninstalledFinish(fileURL);
				}
			}
			if (action.equals(ACTION_DOWNLOADING)) {
				if (adServiceListener != null) {
					String fileURL = intent.getStringExtra("url");
					// percent is 0 when the broadcast carries no such extra.
					float percent = intent.getFloatExtra("percent", 0);
					adServiceListener.onDownloading(fileURL, percent);
				}
			}
			if (action.equals(ACTION_DOWNLOAD_ERROR)) {
				if (adServiceListener != null) {
					String fileURL = intent.getStringExtra("url");
					adServiceListener.onError(fileURL);
				}
			}

		}

	}

	/**
	 * 网络连接变化监听
	 *
	 */
	private class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A network type not handled below leaves isConnect unchanged. A request is repeated only
			// on the switch from offline to online, and refresh() still needs isOpenRefresh.
			switch (HttpUtil.getCurrentNetType(context)) {
				case HttpUtil.STATE_2G_NETWORK:
					MyLogger.jLog().d("2g网络");
					if (!isConnect) {
						isConnect = true;
						refresh();
					}
					if (onNetworkListener != null) {
						onNetworkListener.OnChange(NET_2G);
					}
					break;
				case HttpUtil.STATE_3G_NETWORK:
					MyLogger.jLog().d("3g网络");
					if (!isConnect) {
						isConnect = true;
						refresh();
					}
					if (onNetworkListener != null) {
						onNetworkListener.OnChange(NET_3G);
					}
					break;
				case HttpUtil.STATE_4G_NETWORK:
					MyLogger.jLog().d("4g网络");
					if (!isConnect) {
						isConnect = true;
						refresh();
					}
					if (onNetworkListener != null) {
						onNetworkListener.OnChange(NET_4G);

					}
					break;
				case HttpUtil.STATE_WIFI_NETWORK:
					MyLogger.jLog().d("wifi网络");
					if (!isConnect) {
						isConnect = true;
						refresh();
					}
					if (onNetworkListener != null) {
						onNetworkListener.OnChange(NET_WIFI);
					}
					break;
				case HttpUtil.STATE_INVALID_NETWORK:
					MyLogger.jLog().d("无网络");
					// Going offline only clears isConnect and leaves the shown content in place;
					// the next online broadcast repeats the request through refresh.
					isConnect = false;
					if (onNetworkListener != null) {
						onNetworkListener.OnChange(NET_INVALID);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * HttpFragment's AdServiceReceiver calls these with each broadcast's "url" extra (the file URL).
	 */
	public interface AdServiceListener {
		void onDownloadFinish(String url);

		void onInstalledFinish(String url);

		void onUninstalledFinish(String url);

		/**
		 * percent is the broadcast's float "percent" extra, or 0 when it is absent.
		 */
		void onDownloading(String url, float percent);

		void onError(String url);
	}
}
