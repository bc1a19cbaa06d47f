/*
 * Web page screen whose address comes from the "url" extra or, when that is absent, from
 * ZhuanFaUrlLoader. Its package fields (url, share data, finished, shouldRefresh) are state for
 * the helpers built with this activity: the WebView client, the "android" JavaScript bridge, the
 * click listeners and ZhuanFaHandler. On every resume it posts 10001 to the handler when
 * shouldRefresh is set, and 10002 otherwise.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenretro.niubizhuan.R;

public class ZhuanFaActivity extends BaseActivity {

	WebView webView;

	String url = "";
	String shareUrl = "";
	String shareImage = "";
	String shareTitle = "";
	String shareContent = "";
	boolean finished = false;
	boolean shouldRefresh = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new ZhuanFaHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and finishes through setResultFinish, and the key still goes on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 回退键 
			setResultFinish(Activity.RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {

		findViewById(R.id.headBackButton).setOnClickListener(
				new CloseZhuanFaClickListener(this));

		findViewById(R.id.loadingErrorBtn).setOnClickListener(
				new RefreshZhuanFaClickListener(this));

		findViewById(R.id.headRewardButton).setOnClickListener(
				new ShareClickListener(this));
		
		findViewById(R.id.openQuestionBtn).setOnClickListener(
				new OpenQuestionClickListener(this));

		Intent intent = getIntent();
		webView = (WebView) this.findViewById(R.id.webView);
		// The client and JavaScript bridge are attached before any loadUrl, so the first page
		// already has them.
		initWebView(webView, false);
		webView.setWebViewClient(new ZhuanFaWebViewClient(this));
		webView.addJavascriptInterface(new ZhuanFaJsBridge(this), "android");

		if (intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
			webView.loadUrl(url);
		} else {
			new ZhuanFaUrlLoader(this);
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_zhuanfa);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(shouldRefresh){
			handler.sendEmptyMessage(10001);
		}
		else{
			handler.sendEmptyMessage(10002);
		}
	}

}
