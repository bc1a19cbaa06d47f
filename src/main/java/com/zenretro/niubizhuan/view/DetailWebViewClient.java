/*
 * Handles navigation and load state for a WebDetailActivity's WebView. It posts handler codes 0, 1
 * and 2 to switch between the loading view, the WebView and the offline view, and it opens new
 * activities when the page type asks for them.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenretro.niubizhuan.utils.NetworkUtils;

class DetailWebViewClient extends WebViewClient {

	final WebDetailActivity activity;
	
	DetailWebViewClient(WebDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.isOutUrl = false;
		if (url.indexOf(".apk") > -1) {
			String softname = url.substring(url.lastIndexOf("/", url.lastIndexOf(".apk")) + 1,
					url.lastIndexOf(".apk"));
			new UpdateDownloadDialog(activity.mContext, softname, url);
			activity.handler.sendEmptyMessage(1);
		} else {
			// Page type 0 loads the link in this WebView and flags it as an outside URL; any other
			// type opens a new WebDetailActivity.
			if (activity.pageType == 0) {
				activity.isOutUrl = true;
				activity.webView.loadUrl(url);
			} else {
				final Intent i = new Intent(activity.mContext,WebDetailActivity.class);
				// A leading "out:" is stripped and sent on as isOutUrl=true.
				if(url.indexOf("out:") == 0){
					url = url.replaceFirst("out:", "");
					i.putExtra("isOutUrl", true);
				}
				i.putExtra("url", url);
				i.putExtra("act", activity.act);
				if (activity.act.equals("szkb")) {
					i.putExtra("title", activity.title);
				}
				activity.startActivity(i);
			}			
		}
		// Returning true stops the WebView from loading the URL itself, so only the branches above
		// decide what happens.
		return true;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// With no network, this posts 2 to show the offline view. Otherwise it starts the timeout
		// task and posts 0 to show loading.
		if(!NetworkUtils.isConnected(activity.mContext)){
			activity.finished = true;
			activity.handler.sendEmptyMessage(2);
		}else{
			activity.finished = false;
			new Thread(new WebDetailLoadTimeoutTask(this)).start();
			activity.handler.sendEmptyMessage(0);
		}
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// Only szkb pages and outside URLs mark loading done here; other pages depend on the
		// JavaScript exit call to post code 1.
		if(activity.act.equals("szkb") || activity.isOutUrl){
			activity.finished = true;
        	activity.handler.sendEmptyMessage(1);
		}
		super.onPageFinished(view, url);
	}
	
}
