/*
 * Exposes methods that page JavaScript can call on a WebDetailActivity. Most of them only post a
 * message code, with any text in Message.obj, to the activity's handler, so the real work runs on
 * that handler's thread and not on the JavaScript bridge thread. Every code posted here must match
 * a case in WebDetailHandler.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.os.Message;
import android.webkit.JavascriptInterface;

final class DetailJsBridge {
	
	final WebDetailActivity activity;
	
	DetailJsBridge(WebDetailActivity activity) {
		this.activity = activity;
	}
	
	@JavascriptInterface
    public void rectnew(String msg) {
    	// Sets the page type that DetailWebViewClient reads: 0 keeps links in the same WebView,
    	// and any other value opens a new activity. A non-numeric msg throws
    	// NumberFormatException.
    	activity.pageType = Integer.parseInt(msg);
    }
	
	@JavascriptInterface
    public void exit() {
		// Sets finished before posting code 1, which hides the loading views and shows the
		// WebView.
		activity.finished = true;
    	activity.handler.sendEmptyMessage(1);
    }
	
	@JavascriptInterface
    public void refresh() {
    	activity.handler.sendEmptyMessage(-9);
    }

    @JavascriptInterface
    public void mingpian_share(String filePath) {
        Message msg = new Message();
        msg.what = -2;
        msg.obj = filePath;
        activity.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void copy(String copyText) {
        Message msg = new Message();
        msg.what = -3;
        msg.obj = copyText;
        activity.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void rect(String url) {
    	Message msg = new Message();
    	msg.what = -4;
    	msg.obj = url;
        activity.handler.sendMessage(msg);
    }
    
    @JavascriptInterface
    public void rectphb(String url) {
        Message msg = new Message();
        msg.what = -8;
        msg.obj = url;
        activity.handler.sendMessage(msg);
    }
    
    @JavascriptInterface
    public void finish() {
    	activity.handler.sendEmptyMessage(-1);
    }
    
    @JavascriptInterface
    public void yaoqing() {
    	// Unlike the other methods, this one starts the activity directly from the bridge call,
    	// with selTab "1" and request code 3.
    	Intent intent = new Intent(activity.mContext, YaoQingActivity.class);
		intent.putExtra("selTab", "1");
		activity.startActivityForResult(intent, 3);
    }
    
    @JavascriptInterface
    public void open_weixin() {
    	activity.handler.sendEmptyMessage(-7);
    }

    @JavascriptInterface
    public void weixin_share(String url,String img,String title,String content) {
    	final Message msg = new Message();
    	msg.what = -5;
    	// The handler splits on '|' and reads four parts by position, so no field may contain '|'.
    	// For example, "u|i|t|c" gives url u and content c.
    	msg.obj = url + "|" + img + "|" + title + "|" + content;
        activity.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void share(String url,String img,String title,String content) {
    	final Message msg = new Message();
    	msg.what = -6;
    	// Uses the same packing as weixin_share, but code -6 routes to ShareActivity instead of
    	// WeiXinShareActivity.
    	msg.obj = url + "|" + img + "|" + title + "|" + content;
        activity.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openweb(String url) {
    	Message msg = new Message();
    	msg.what = -10;
    	msg.obj = url;
        activity.handler.sendMessage(msg);
    }
    
}
