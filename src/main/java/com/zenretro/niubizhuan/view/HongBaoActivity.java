/*
 * Hosts a web page with a JavaScript bridge, taken from the "url" extra or, when that is absent,
 * loaded via HongBaoLoadTask. It forwards successful child-activity results to its handler.
 * HongBaoListTask is constructed before the buttons and WebView are set up. Back reports RESULT_OK
 * to the caller.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenretro.niubizhuan.R;

public class HongBaoActivity extends BaseActivity {
	WebView webView;
	String url;
	boolean loaded = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new HongBaoHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded. Message 10006 carries the request code, boxed as an Integer
		// in obj, so the handler can tell which child returned. Cancelled and other result codes
		// are dropped.
		switch (resultCode) {
		case RESULT_OK:
			Message msg = new Message();
			msg.what = 10006;
			msg.obj = requestCode;
			handler.sendMessage(msg);
			break;
		case RESULT_CANCELED:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResultFinish(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		new HongBaoListTask(this);
		findViewById(R.id.close_button).setOnClickListener(
				new HongBaoFinishClickListener(this));
		findViewById(R.id.refresh_button).setOnClickListener(
				new HongBaoRefreshClickListener(this));
		findViewById(R.id.a_detail_help_button).setOnClickListener(
				new HongBaoHelpClickListener(this));

		Intent intent = getIntent();
		webView = (WebView) findViewById(R.id.webView);
		initWebView(webView, false);
		// The bridge and client are both attached before loadUrl, so the first page already sees
		// them.
		webView.addJavascriptInterface(new HongBaoJsBridge(this), "android");
		webView.setWebViewClient(new HongBaoWebViewClient(this));
		if (intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
			webView.loadUrl(url);
		} else {
			new HongBaoLoadTask(this);
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.hong_bao_activity);
	}
}
