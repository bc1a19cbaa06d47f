/*
 * In-app web page set up entirely from intent extras: url, act, title, isreturn and isOutUrl. It
 * loads the url into a WebView using DetailWebViewClient and exposes DetailJsBridge to page
 * scripts under the name android. Back is routed to WebDetailHandler as message -1 instead of
 * finishing directly.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;

// 应用内网页（JS 接口 android）
public class WebDetailActivity extends BaseActivity {
	WebView webView;
	String url;
	String act = "";
	String title;
	boolean isReturnEnabled = false;
	boolean isOutUrl = false;
	int pageType = 0;
	boolean finished = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new WebDetailHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.sendEmptyMessage(-1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// act defaults to "", so the equals check below never meets null.
		if (intent.getStringExtra("act") != null) {
			act = intent.getStringExtra("act");
		}
		// Setting jdb_show to "0" is one of the three stored conditions MainRedDotTask needs
		// before it hides the notice dot.
		if (act.equals("szkb")) {
			// 已看过快报，去掉小红点
			ConfigsDBHelper.getInstance(mContext).setConfig("jdb_show", "0");
		}
		title = intent.getStringExtra("title");
		// Comparing against the literal "1" tolerates a missing extra, which gives false.
		isReturnEnabled = "1".equals(intent.getStringExtra("isreturn"));
		isOutUrl = intent.getBooleanExtra("isOutUrl", false);
		if (title != null && !title.equals("")) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
		findViewById(R.id.close).setOnClickListener(new DetailCloseClickListener(this));
		findViewById(R.id.refresh_button).setOnClickListener(new ReloadClickListener(this));
		webView = (WebView) findViewById(R.id.webview);
		initWebView(webView, false);
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.addJavascriptInterface(new DetailJsBridge(this), "android");
		// With no usable url, message 2 is sent, the same message WebDetailLoadTimeoutTask sends
		// after its wait.
		if (url != null && !url.equals("")) {
			webView.loadUrl(url);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_web_detail);
	}
}
