/*
 * Click handler that sends message 0 (loading) to the ZhuanFa handler and reloads the stored url
 * in the WebView.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 转发页面刷新
 */
class RefreshZhuanFaClickListener implements
        View.OnClickListener {

    final ZhuanFaActivity activity;

    RefreshZhuanFaClickListener(ZhuanFaActivity zhuanFaActivity) {
        activity = zhuanFaActivity;
    }

    public void onClick(View v) {
        activity.handler.sendEmptyMessage(0);
        // url must be non-null here; an empty url means none has been received yet, so nothing is
        // reloaded.
        if (!activity.url.equals("")) {
            activity.webView.loadUrl(activity.url);
        }
    }
}
