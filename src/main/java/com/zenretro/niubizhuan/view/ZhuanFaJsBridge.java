/*
 * Methods exposed to JavaScript on the ZhuanFa page. share only stores the four share fields on
 * the activity, where ShareClickListener reads them later. showTopFooter marks the page as
 * refreshable and forwards its data to the handler as message 10000.
 */
package com.zenretro.niubizhuan.view;

import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * Js交互类
 */
final class ZhuanFaJsBridge {

    final ZhuanFaActivity activity;

    ZhuanFaJsBridge(ZhuanFaActivity zhuanFaActivity) {
        activity = zhuanFaActivity;
    }
    @JavascriptInterface
    public void share(String url, String imageUrl, String title, String content) {

        activity.shareUrl = url;
        activity.shareImage = imageUrl;
        activity.shareTitle = title;
        activity.shareContent  =content;
    }

    @JavascriptInterface
    public void showTopFooter(String data) {
        activity.shouldRefresh = true;
        // JavaScript interface calls arrive on a WebView background thread, so view updates go
        // through the handler instead of being done here.
        Message msg = new Message();
        msg.what = 10000;
        msg.obj  = data;
        activity.handler.sendMessage(msg);
    }
}
