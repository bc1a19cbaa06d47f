/*
 * Never lets HelpActivity's web view follow a link. Each URL goes to a new WebDetailActivity with
 * act "help", and returning true stops the web view from loading it.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(activity.mContext, WebDetailActivity.class);
		intent.putExtra("act", "help");
		intent.putExtra("url", url);
		activity.startActivity(intent);
		return true;
	}

}
