/*
 * Shows HelpActivity's web view only while the received page title equals the fixed title string
 * in onReceivedTitle, and hides it for any other title.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpChromeClient extends WebChromeClient {

	final HelpActivity activity;

	HelpChromeClient(HelpActivity activity) {
		this.activity = activity;
	}

	public void onReceivedTitle(WebView view, String title) {
		if(title.equals("常见问题")) {
			activity.webView.setVisibility(View.VISIBLE);
		} else {
			activity.webView.setVisibility(View.GONE);
		}
	}

}
