/*
 * Sends the "url" request through HttpTask as soon as it is constructed, then loads the returned
 * address into DuiHuanActivity's WebView, so creating the task is enough to start it.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.net.HttpTask;

class UrlLoadTask extends HttpTask {

	final DuiHuanActivity activity;

	public UrlLoadTask(DuiHuanActivity activity) {
		this.activity = activity;
		request(
				activity.mContext,
				RequestParams.build(activity.mContext, "url"));
		send(false);
	}

	@Override
	protected void onResult(String[] results) {
		if (results != null) {
			try {
				// results[0] is the address, and it is also kept in AppState.currentUrl. An empty
				// array throws here and ends in showErrorState, just as a null result does.
				activity.url = results[0];
				AppState.currentUrl = activity.url;
				activity.webView.loadUrl(activity.url);
			} catch (Exception e) {
				activity.showErrorState();
			}
		} else {
			activity.showErrorState();
		}
	}
}
