/*
 * Hosts a WebView page and turns marker words inside navigation URLs into screen actions. Each
 * instance pushes itself on the static activityStack in onLoad. It removes itself in onDestroy and
 * when it finishes through goBack or the back markers, so popToRoot can close every page above the
 * first. A child opened for dbnewopen is started with request code 100; a child leaving through
 * dbbackrefresh hands back a URL that the parent loads in onActivityResult. The static needRefresh
 * flag set by dbbackrootrefresh makes the page that resumes next reload; otherwise onResume calls
 * the page's onDBNewOpenBack hook if the page defines one.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.app.AppState;

import java.util.Stack;

@SuppressLint({ "deprecation", "SetJavaScriptEnabled", "HandlerLeak" })
public class DuiHuanActivity extends BaseActivity {
	// Static, so every instance shares it: the page left after popToRoot reads it in its onResume.
	protected static Boolean needRefresh = false;
	protected WebView webView;
	protected TextView titleView;
	// Used both as the request code when a child is opened and as the result code a child returns,
	// which is why onActivityResult checks for resultCode 100.
	private int requestCode = 100;
	// Shared by all instances and created by the first onLoad; the bottom entry is the root page.
	private static Stack<Activity> activityStack;
	protected String url;
	Handler handler = new DuiHuanHandler(this);

	final void showErrorState() {
		setGoneVisibility(R.id.loading_layout, R.id.ad_wrong);
		findViewById(R.id.refresh_btn).setOnClickListener(
				new DuiHuanLoadClickListener(this));
		handler.sendEmptyMessage(2);
	}

	// On the page whose url equals AppState.currentUrl, the result becomes RESULT_OK, replacing
	// the 99 set first. Any other page finishes with 99.
	protected void goBack() {
		setResult(99, new Intent());
		if (url.equals(AppState.currentUrl)) {
			activityStack.remove(this);
			setResultFinish(Activity.RESULT_OK);
		} else {
			finishActivity(this);
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	// Navigation requests from the page are encoded as markers in the URL
	protected boolean handleUrl(WebView view, String nextUrl) {
		// Markers are tested in this order because dbback is contained in dbbackroot and
		// dbbackrootrefresh, and dbbackroot is contained in dbbackrootrefresh, so testing a
		// shorter marker first would take the wrong branch. A URL equal to the current one just
		// reloads, a .apk URL goes to an ACTION_VIEW intent, and any other URL loads in place.
		try {
			if (url.equals(nextUrl)) {
				view.loadUrl(nextUrl);
			} else if (nextUrl.contains("dbnewopen")) {
				Intent intent = new Intent();
				intent.setClass(this, getClass());
				// The marker text is replaced with none before the new instance loads the URL.
				intent.putExtra("url", nextUrl.replace("dbnewopen", "none"));
				startActivityForResult(intent, requestCode);
			} else if (nextUrl.contains("dbbackrefresh")) {
				nextUrl = nextUrl.replace("dbbackrefresh", "none");
				Intent backIntent = new Intent();
				backIntent.putExtra("url", nextUrl);
				// Result code 100 with a url extra is the case the parent's onActivityResult
				// loads.
				setResult(requestCode, backIntent);
				finishActivity(this);
			} else if (nextUrl.contains("dbbackrootrefresh")) {
				nextUrl = nextUrl.replace("dbbackrootrefresh", "none");
				new Intent().putExtra("url", nextUrl);
				popToRoot();
				needRefresh = true;
			} else if (nextUrl.contains("dbbackroot")) {
				nextUrl = nextUrl.replace("dbbackroot", "none");
				popToRoot();
			} else if (nextUrl.contains("dbback")) {
				nextUrl = nextUrl.replace("dbback", "none");
				finishActivity(this);
			} else if (nextUrl.endsWith(".apk")) {
				Uri uri = Uri.parse(nextUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} else {
				view.loadUrl(nextUrl);
			}
		} catch (Exception e) {

		}
		return true;
	}

	protected void initWebSettings() {
		try {
			webView = (WebView) findViewById(R.id.duiba_wv);
			WebSettings settings = webView.getSettings();
			// Adds a fixed token to the end of the default user agent rather than replacing it.
			settings.setUserAgentString(webView.getSettings().getUserAgentString() + " Duiba/1.0.7");
			settings.setJavaScriptEnabled(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(false);
			settings.setSaveFormData(true);
			settings.setSavePassword(true);
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			CookieManager.getInstance().setAcceptCookie(true);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
			}
			settings.setSupportZoom(true);
			settings.setSupportMultipleWindows(true);
			webView.setLongClickable(true);
			webView.setScrollbarFadingEnabled(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setDrawingCacheEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
		} catch (Exception e) {

		}
	}

	// Finishes every stacked page except the root one
	public void popToRoot() {
		// With n entries the loop pops n-1, e.g. 3 pages leave only the bottom one; an empty stack
		// runs no iterations.
		int activityLength = activityStack.size();
		for (int i = 0; i < activityLength - 1; i++) {
			activityStack.pop().finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result 100 is handled, and only when the url extra exists; other codes are ignored.
		if (resultCode == 100) {
			if (data.getStringExtra("url") != null) {
				url = data.getStringExtra("url");
				webView.loadUrl(url);
				needRefresh = false;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through goBack and is reported as handled; other keys get the default
		// handling.
		boolean isDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		try {
			url = getIntent().hasExtra("url") ? getIntent().getStringExtra(
					"url") : "";
			initWebSettings();
			if (activityStack == null) {
				activityStack = new Stack<Activity>();
			}
			activityStack.push(this);
			titleView = (TextView) findViewById(R.id.duiba_title);
			findViewById(R.id.close).setOnClickListener(
					new DuiHuanBackClickListener(this));
			findViewById(R.id.duiba_shouye).setOnClickListener(
					new QuestionDetailClickListener(this));
			webView.setWebViewClient(new DuiHuanWebViewClient(this));
			// An empty url extra starts a UrlLoadTask instead of loading directly.
			if (!url.equals("")) {
				webView.loadUrl(url);
			} else {
				new UrlLoadTask(this);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.duiba_web);
	}

	@Override
	protected void onDestroy() {
		try {
			// The catch covers a stack that was never created because onLoad never ran.
			activityStack.remove(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needRefresh reloads from the intent's url, or from AppState.currentUrl when there is
		// none, and is then cleared so only one resume reloads.
		if (needRefresh) {
			url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : AppState.currentUrl;
			webView.loadUrl(url);
			needRefresh = false;
		} else {
			webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
		}
	}
}
