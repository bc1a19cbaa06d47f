/*
 * Methods the HongBao page's JavaScript can call. They run on a WebView background thread, so each
 * one only wraps its argument in a message under a code HongBaoHandler understands and posts it to
 * the activity's handler.
 */
package com.zenretro.niubizhuan.view;

import android.os.Message;
import android.webkit.JavascriptInterface;

final class HongBaoJsBridge {

	final HongBaoActivity activity;

	HongBaoJsBridge(HongBaoActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void openweb(String url) {
		Message msg = new Message();
		msg.what = 10007;
		msg.obj = url;
		activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void rect(String rect) {
		Message msg = new Message();
		msg.what = 10000;
		msg.obj = rect;
		activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void rectphb(String phb) {
		Message msg = new Message();
		msg.what = 10002;
		msg.obj = phb;
		activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void recttj(String task_id) {
		Message msg = new Message();
		msg.what = 10005;
		msg.obj = task_id;
		activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void refresh() {
		activity.handler.sendEmptyMessage(10003);
	}

	/**
	 * The no-argument overload asks for the app's own share screen (code 10001). The four-argument
	 * overload asks for a custom share (code 10004).
	 */
	@JavascriptInterface
	public void share() {
		activity.handler.sendEmptyMessage(10001);
	}

	@JavascriptInterface
	public void share(String url, String imgurl, String title, String content) {
		Message msg = new Message();
		msg.what = 10004;
		// Joined as url|imgurl|title|content, the order code 10004 splits them back in, so none of
		// the values may itself contain a pipe.
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("|");
		builder.append(imgurl);
		builder.append("|");
		builder.append(title);
		builder.append("|");
		builder.append(content);
		msg.obj = builder.toString();
		activity.handler.sendMessage(msg);
	}
	
}
