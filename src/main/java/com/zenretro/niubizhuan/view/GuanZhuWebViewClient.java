/*
 * Tracks page loads for GuanZhuActivity and routes link clicks. onPageStarted clears
 * activity.loaded and starts a PageTimeoutRunnable, and onPageFinished sets loaded again. Both
 * post handler codes to switch layouts, and going straight to code 2 whenever there is no
 * connection.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenretro.niubizhuan.utils.NetworkUtils;

class GuanZhuWebViewClient extends WebViewClient {

	final GuanZhuActivity activity;

	GuanZhuWebViewClient(GuanZhuActivity activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		activity.loaded = true;
		// Connectivity is checked again at the finish, so a load that ends while offline shows the
		// code 2 layout instead of the page.
		if(!NetworkUtils.isConnected(activity.mContext)) {
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.handler.sendEmptyMessage(1);
		}
		super.onPageFinished(view, url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(!NetworkUtils.isConnected(activity.mContext)) {
			activity.loaded = true;
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.loaded = false;
			Thread thread = new Thread(new PageTimeoutRunnable(this));
			thread.start();
			activity.handler.sendEmptyMessage(0);
		}
		super.onPageStarted(view, url, favicon);
	}

	// .apk links are downloaded, any other link opens in a new GuanZhuActivity
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.indexOf(".apk") > -1) {
			String apkName = url.substring(url.lastIndexOf("/", url.lastIndexOf(".apk")) + 1, url.lastIndexOf(".apk"));
			new UpdateDownloadDialog(activity.mContext, apkName, url);
			activity.handler.sendEmptyMessage(1);
			return true;
		} else {
			Intent intent = new Intent(activity.mContext, GuanZhuActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
			return true;
		}
	}

}
