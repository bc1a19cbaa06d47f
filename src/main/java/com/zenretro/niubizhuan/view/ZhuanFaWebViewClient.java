/*
 * Tracks page loading for ZhuanFaActivity. When a page starts, it marks the page unfinished, shows
 * loading and starts the 30-second timeout. When the page finishes, it marks it finished and shows
 * content or error depending on connectivity. Links are never loaded in place.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenretro.niubizhuan.utils.NetworkUtils;

/**
 * 转发页面 WebViewClient类
 */
class ZhuanFaWebViewClient extends WebViewClient {

    final ZhuanFaActivity activity;

    ZhuanFaWebViewClient(ZhuanFaActivity zhuanFaActivity) {
        activity = zhuanFaActivity;
    }

    public void onPageFinished(WebView view, String url) {
        activity.finished = true;
        if (!NetworkUtils.isConnected(activity.mContext)) {
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // With no connection, finished is set at once and the error state is shown, and no timeout
        // thread is started.
        if (!NetworkUtils.isConnected(activity.mContext)) {
            activity.finished = true;
            activity.handler.sendEmptyMessage(2);
        } else {
            // 显示正在加载
            activity.finished = false;
            new Thread(new LoadTimeoutRunnable(this)).start();
            activity.handler.sendEmptyMessage(0);
        }
        super.onPageStarted(view, url, favicon);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For an .apk link, the name between the last slash and the extension becomes the download
        // name: a link ending in /files/game.apk gives game. The page is then moved to the loaded
        // state.
        if (url.indexOf(".apk") > -1) {
            int start = url.lastIndexOf("/", url.lastIndexOf(".apk")) + 1;
            int end = url.lastIndexOf(".apk");
            String appname = url.substring(start, end);
            new UpdateDownloadDialog(activity.mContext, appname, url);
            activity.handler.sendEmptyMessage(1);
        } else {
            // Any other link opens in a new ZhuanFaActivity, passed as its url extra.
            Intent i = new Intent(activity.mContext, ZhuanFaActivity.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        }
        // Returning true keeps this WebView from loading the link itself.
        return true;
    }
}
