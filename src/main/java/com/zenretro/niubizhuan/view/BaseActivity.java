/*
 * Supplies the shared lifecycle and helper layer for the app's screens. onCreate first calls the
 * subclass's onLoadContentView, then sets up process-wide state, registers the activity with
 * ActivityUtils and finally calls onLoad, so subclasses set their layout before any view lookup.
 * The static imageCache and defaultBitmap are created by whichever activity gets there first and
 * are then shared by all of them. User data goes through CacheStore via getUserMap and setUser,
 * and the head image is kept in AppState.userHeadImg. The other methods wrap visibility changes,
 * toasts, result codes and activity launches so subclasses can pass layout ids and classes
 * directly.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.cache.CacheStore;
import com.zenretro.niubizhuan.cache.ImageCache;
import com.zenretro.niubizhuan.utils.ActivityUtils;
import com.zenretro.niubizhuan.utils.BitmapUtils;
import com.zenretro.niubizhuan.utils.ToastUtils;
import com.zenretro.niubizhuan.utils.ViewVisibilityUtils;

import java.io.InputStream;
import java.util.HashMap;

@SuppressLint("NewApi")
public abstract class BaseActivity extends Activity {
	/**
	 * Created once in onCreate and shared by every subclass instance for the life of the process.
	 */
	public static ImageCache imageCache;
	public static Bitmap defaultBitmap;

	public Context mContext;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 puts
	 * the first press in the toast branch.
	 */
	private long exitTime = 0;
	/**
	 * Resets the signed-in user fields in AppState; exit calls it before finishing the activities.
	 */
	private void clear() {
		AppState.userId = "";
		AppState.userInfo = null;
		AppState.userHeadImg = null;
	}

	protected void clearUserHeadImg() {
		AppState.userHeadImg = null;
	}

	/**
	 * Clears the user state, finishes the activities registered through ActivityUtils, then kills
	 * the process, so static state goes away with it.
	 */
	protected void exit() {
		try {
			clear();
			ActivityUtils.getInstance().finishAll();
			android.os.Process.killProcess(android.os.Process.myPid());

		} catch (Exception e) {

		}
	}

	/**
	 * Double-press-to-exit for subclasses to call from onKeyDown. A back press more than 2000 ms
	 * after the last toast shows the toast again and records the time; a press within 2000 ms
	 * calls exit. Example: presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms
	 * only show the toast twice. The back event is consumed either way, and other keys get the
	 * default handling.
	 */
	protected boolean exitApp(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					showToast(getString(R.string.home_exit));
					exitTime = System.currentTimeMillis();
				} else {
					exit();
				}
				return true;
			}
		} catch (Exception e) {

		}
		return super.onKeyDown(keyCode, event);
	}

	public View getShowToastView() {
		return LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.toast_layout));
	}

	protected HashMap<String, Object> getUserMap() {
		return CacheStore.getUser(this);
	}

	/**
	 * hasCache true selects LOAD_NO_CACHE and false selects LOAD_DEFAULT. The database and app
	 * cache both use the webcache folder under the app's files directory. A failure keeps whatever
	 * settings were applied before it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView(WebView view, boolean hasCache) {
		try {
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			if (hasCache) {
				view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			} else {
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			view.getSettings().setDomStorageEnabled(true);
			view.getSettings().setDatabaseEnabled(true);
			String cache = this.getFilesDir().getAbsolutePath()
					+ "/webcache";
			view.getSettings().setDatabasePath(cache);
			view.getSettings().setAppCachePath(cache);
			view.getSettings().setAppCacheEnabled(true);
		} catch (Exception e) {
		}
	}

	/**
	 * Order matters: the layout is set first so onLoad can find its views, and the activity is
	 * registered with ActivityUtils before onLoad so exit can finish it. One try covers every
	 * step, so an exception at any step skips the rest, onLoad included.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			onLoadContentView();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				// Lifts all StrictMode thread checks, so disk and network calls on the main thread
				// are not flagged.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			mContext = this;
			if (imageCache == null) {
				imageCache = new ImageCache(this);
			}
			if (defaultBitmap == null) {
				// Decoded and processed once per process, then reused by setUserHeadImg when the
				// user has no head image URL.
				InputStream in = getResources().openRawResource(R.drawable.desc_default_pic);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				defaultBitmap = BitmapUtils.processBitmap(bitmap);
			}
			ActivityUtils.getInstance().addActivity(this);
			onLoad(savedInstanceState);
		} catch (Exception e) {

		}
	}

	protected abstract void onLoad(Bundle savedInstanceState);

	protected abstract void onLoadContentView();

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Makes the view focusable, in touch mode as well, before asking for focus, since a view that
	 * cannot take focus would not get it.
	 */
	protected void setFocusableView(int id) {
		findViewById(id).setFocusable(true);
		findViewById(id).setFocusableInTouchMode(true);
		findViewById(id).requestFocus();
	}

	protected void setGone(int[] resIds) {
		ViewVisibilityUtils.hideViews(this, resIds);
	}

	public void setGone(int resId) {
		setGone(new int[] { resId });
	}

	protected void setGoneVisibility(int hideId, int visibleId) {
		setGoneVisibility(new int[] { hideId }, new int[] { visibleId });
	}

	/**
	 * hideIds are applied before showIds.
	 */
	public void setGoneVisibility(int[] hideIds, int[] showIds) {
		setGone(hideIds);
		setVisibility(showIds);
	}

	public void setGoneVisibility(int[] hideIds, int showId) {
		setGoneVisibility(hideIds, new int[] { showId });
	}

	protected void setInVisible(int[] resIds) {
		ViewVisibilityUtils.invisibleViews(this, resIds);
	}

	/**
	 * Sets the result with an empty Intent, so the caller's onActivityResult gets a non-null data
	 * object, then closes this screen.
	 */
	public void setResultFinish(int key) {
		setResult(key, new Intent());
		finish();
	}

	protected void setResultNoFinish(int key) {
		setResult(key, new Intent());
	}

	public void setUser(HashMap<String, Object> user) {
		CacheStore.setUser(this, user);
	}

	/**
	 * Chooses the image in this order: a missing or empty figureurl_qq entry shows defaultBitmap;
	 * a head image already kept in AppState.userHeadImg is reused; otherwise the image cache is
	 * asked, with a callback for a later load.
	 */
	protected void setUserHeadImg(ImageView imgView) {
		try {
			String imagePath = null;
			if (getUserMap().containsKey("figureurl_qq")) {
				imagePath = String.valueOf(getUserMap().get("figureurl_qq"));
			} else {
				imagePath = "";
			}
			if (imagePath.equals("")) {
				imgView.setImageBitmap(defaultBitmap);
			} else {
				if (AppState.userHeadImg != null) {
					imgView.setImageBitmap(AppState.userHeadImg);
				} else {
					// The cache file name is the URL with every slash removed, e.g. a/b/c.png
					// becomes abc.png.
					String imageName = imagePath.replaceAll("/", "");
					// Clears the view first, so it does not keep showing its previous image while
					// the load is pending.
					imgView.setImageBitmap(null);
					Bitmap bp = imageCache.loadBitmap(imagePath, imageName,
							new BitmapViewCallback(this, imgView));
					if (bp != null) {
						AppState.userHeadImg = bp;
						imgView.setImageBitmap(AppState.userHeadImg);
					} else {
						// When the cache has nothing yet, the processed default picture is stored
						// as the head image. Later calls then take the stored-image branch for as
						// long as that field stays set.
						InputStream in = getResources().openRawResource(R.drawable.desc_default_pic);
						AppState.userHeadImg = BitmapUtils
								.processBitmap(BitmapFactory.decodeStream(in));
						in.close();
						imgView.setImageBitmap(AppState.userHeadImg);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void setVisibility(int[] resIds) {
		ViewVisibilityUtils.showViews(this, resIds);
	}

	public void setVisibility(int resId) {
		setVisibility(new int[] { resId });
	}

	/**
	 * Inflates a new toast_layout on each call, with the activity's toast_layout view as parent
	 * when it exists, and passes it and the text to ToastUtils.
	 */
	public void showToast(String text) {
		ToastUtils.show(
				this,
				LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.toast_layout,
						(ViewGroup) findViewById(R.id.toast_layout)), text);
	}

	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * DetailListActivity reads the act extra to choose its list request and cache key.
	 */
	protected void startActivity(Class<?> cls, String act) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("act", act);
		startActivity(intent);
	}

	protected void startActivityFinish(Class<?> cls) {
		startActivity(new Intent(this, cls));
		finish();
	}

	protected void startActivityForResult(Class<?> cls, int code) {
		startActivityForResult(new Intent(this, cls), code);
	}
}
