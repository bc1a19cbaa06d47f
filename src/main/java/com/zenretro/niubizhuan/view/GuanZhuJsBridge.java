/*
 * Methods the page's JavaScript can call. They run on a WebView background thread, so each one
 * only posts a message code to GuanZhuActivity's handler, which does the UI work.
 */
package com.zenretro.niubizhuan.view;

import android.os.Message;
import android.webkit.JavascriptInterface;

final class GuanZhuJsBridge {

	final GuanZhuActivity activity;

	GuanZhuJsBridge(GuanZhuActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void copy(String content) {
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = content;
		activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void open_weixin() {
		activity.needReload = true;
		activity.handler.sendEmptyMessage(10000);
	}
	
}
