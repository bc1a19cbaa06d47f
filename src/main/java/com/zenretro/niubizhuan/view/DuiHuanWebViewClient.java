/*
 * WebView client for DuiHuanActivity: a finished page posts message 1 to the activity's handler,
 * and every navigation goes to activity.handleUrl, whose result is returned as the override
 * decision.
 */
package com.zenretro.niubizhuan.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DuiHuanWebViewClient extends WebViewClient {

	final DuiHuanActivity activity;

	DuiHuanWebViewClient(DuiHuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView web, String url) {
		return activity.handleUrl(web, url);
	}

}
