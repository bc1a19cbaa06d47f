/*
 * Drives HongBaoActivity's WebView. Page start and finish set the activity's loaded flag and post
 * status messages 0, 1 or 2 to its handler. Every clicked link is intercepted: ".apk" links open
 * an UpdateDownloadDialog, and other links open a new HongBaoActivity that carries the url.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenretro.niubizhuan.utils.NetworkUtils;

class HongBaoWebViewClient extends WebViewClient {

	final HongBaoActivity activity;

	HongBaoWebViewClient(HongBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loaded = true;

		if (!NetworkUtils.isConnected(activity.mContext)) {
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.handler.sendEmptyMessage(1);
		}

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// With no connection, the page counts as loaded and message 2 is posted. Otherwise loaded
		// is reset, and a HongBaoLoadTimeoutTask thread starts before message 0 is posted.
		if (!NetworkUtils.isConnected(activity.mContext)) {
			activity.loaded = true;
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.loaded = false;

			new Thread(new HongBaoLoadTimeoutTask(HongBaoWebViewClient.this)).start();

			activity.handler.sendEmptyMessage(0);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url.indexOf(".apk") > -1) {
			// Takes the text between the last "/" before the final ".apk" and that ".apk". For
			// example, "a/b/app.apk" gives "app".
			String apkName = url.substring(url.lastIndexOf("/", url.lastIndexOf(".apk")) + 1, url.lastIndexOf(".apk"));
			new UpdateDownloadDialog(activity.mContext, apkName, url);

			activity.handler.sendEmptyMessage(1);

		} else {

			Intent intent = new Intent(activity.mContext, HongBaoActivity.class);

			// "norefresh:" links open without expecting a result back
			if (url.indexOf("norefresh:") == 0) {
				intent.putExtra("url", url.replaceFirst("norefresh:", ""));
				activity.startActivity(intent);
			} else {
				intent.putExtra("url", url);
				activity.startActivityForResult(intent, 7);
			}
		}

		// Always returns true, so the WebView itself never loads a clicked url.
		return true;
	}
}
