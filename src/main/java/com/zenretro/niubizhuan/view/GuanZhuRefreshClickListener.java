/*
 * Refresh button handler. It posts code 0 to show the loading overlay, then reloads activity.url
 * if an address has been stored.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class GuanZhuRefreshClickListener implements View.OnClickListener {

	final GuanZhuActivity activity;

	GuanZhuRefreshClickListener(GuanZhuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.handler.sendEmptyMessage(0);
		if(activity.url != null && !activity.url.equals("")) {
			activity.webView.loadUrl(activity.url);
		}
	}

}
