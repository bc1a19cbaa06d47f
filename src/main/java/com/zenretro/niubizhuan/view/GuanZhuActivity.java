/*
 * Hosts a web page in a WebView with a JavaScript bridge named "android". It loads the "url"
 * extra, or, when that extra is absent, leaves the load to GuanZhuLoadTask. The url, needReload
 * and loaded fields are shared with the client, bridge, listeners and handler that are built
 * around this activity.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenretro.niubizhuan.R;

public class GuanZhuActivity extends BaseActivity {
	WebView webView;
	/**
	 * Starts as "" rather than null so that onResume's indexOf works before any URL is known.
	 * Because "" contains no "a=detail", the handler still gets message 10002.
	 */
	String url = "";
	boolean loaded = false;
	boolean needReload = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new GuanZhuHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResultFinish(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		findViewById(R.id.close_button).setOnClickListener(
				new ResultFinishClickListener(this));
		findViewById(R.id.refresh_button).setOnClickListener(
				new GuanZhuRefreshClickListener(this));
		findViewById(R.id.guanzhu_help_button).setOnClickListener(
				new GuanZhuHelpClickListener(this));

		Intent intent = getIntent();
		webView = (WebView) findViewById(R.id.webView);
		initWebView(webView, false);
		// The client and bridge are attached before any loadUrl, so the first page already has
		// them.
		webView.setWebViewClient(new GuanZhuWebViewClient(this));
		webView.addJavascriptInterface(new GuanZhuJsBridge(this), "android");

		if (intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
			webView.loadUrl(url);
		} else {
			new GuanZhuLoadTask(this);
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.guan_zhu_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needReload is consumed once per resume: it is cleared, then the current url is loaded
		// again.
		if (needReload) {
			needReload = false;
			webView.loadUrl(url);
		}
		if (url.indexOf("a=detail") < 0) {
			this.handler.sendEmptyMessage(10002);
		}
	}
}
