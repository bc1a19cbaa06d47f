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

	public void onPageFinished(WebView mView, String mStr) {
		activity.loaded = true;
		if(!NetworkUtils.isConnected(activity.mContext)) {
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.handler.sendEmptyMessage(1);
		}
		super.onPageFinished(mView, mStr);
	}

	public void onPageStarted(WebView mView, String mStr, Bitmap mBitmap) {
		if(!NetworkUtils.isConnected(activity.mContext)) {
			activity.loaded = true;
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.loaded = false;
			Thread thread = new Thread(new PageTimeoutRunnable(this));
			thread.start();
			activity.handler.sendEmptyMessage(0);
		}
		super.onPageStarted(mView, mStr, mBitmap);
	}

	// .apk links are downloaded, any other link opens in a new GuanZhuActivity
	public boolean shouldOverrideUrlLoading(WebView mView, String mStr) {
		if(mStr.indexOf(".apk") > -1) {
			String keyword = mStr.substring(mStr.lastIndexOf("/", mStr.lastIndexOf(".apk")) + 1, mStr.lastIndexOf(".apk"));
			new UpdateDownloadDialog(activity.mContext, keyword, mStr);
			activity.handler.sendEmptyMessage(1);
			return true;
		} else {
			Intent intent = new Intent(activity.mContext, GuanZhuActivity.class);
			intent.putExtra("url", mStr);
			activity.startActivity(intent);
			return true;
		}
	}

}
