/*
 * Fetches the page address and loads it into GuanZhuActivity's web view. The constructor starts a
 * GuanZhuLoadRunnable thread that sends the request. onResult stores a single returned string as
 * activity.url and loads it; any other reply posts code 2.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.net.HttpTask;

class GuanZhuLoadTask extends HttpTask {

	final GuanZhuActivity activity;

	public GuanZhuLoadTask(GuanZhuActivity activity) {
		this.activity = activity;
		Thread thread = new Thread(new GuanZhuLoadRunnable(this));
		thread.start();
	}

	@Override
	protected void onResult(String[] result) {
		if(result != null && result.length == 1) {
			try {
				activity.url = result[0];
				// Empty and literal "null" strings are stored in url but not loaded.
				if(activity.url != null && !activity.url.equals("") && !activity.url.equals("null")) {
					if(activity.webView != null) {
						activity.webView.loadUrl(activity.url);
					}
				}
			} catch(Exception e) {
				activity.showToast("网络繁忙，请稍候重试");
			}
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

}
