/*
 * Retries a WebDetailActivity's page: it posts code 0 to show loading, then reloads activity.url
 * unless that URL is null or empty.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * reload的点击事件
 * 
 *
 */
class ReloadClickListener implements View.OnClickListener {
	
	final WebDetailActivity activity;
	
	ReloadClickListener(WebDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(0);
		if (activity.url != null && !activity.url.equals("")) {
			activity.webView.loadUrl(activity.url);
		}
	}
}
