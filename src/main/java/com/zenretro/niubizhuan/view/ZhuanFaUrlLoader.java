/*
 * Fetches the URL to show in the ZhuanFa WebView. The constructor starts a ParamsFetcher thread
 * that configures and sends this task, and onResult loads the URL returned.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.net.HttpTask;

/**
 * 转发URL加载类
 */
class ZhuanFaUrlLoader extends HttpTask {

    final ZhuanFaActivity activity;

    public ZhuanFaUrlLoader(ZhuanFaActivity zhuanFaActivity) {
        activity = zhuanFaActivity;
        new Thread(new ParamsFetcher(this)).start();
    }


    @Override
    protected void onResult(String[] result) {
        // Exactly one result string is required; anything else sends message 2, the error state.
        if (result != null && result.length == 1) {
            try {
                activity.url = result[0];
                // A null, empty or literal "null" URL is still stored in activity.url, but it is
                // not loaded.
                if (activity.url != null
                        && !activity.url.equals("")
                        && !activity.url.equals("null")
                        && activity.webView != null) {
                    activity.webView.loadUrl(activity.url);
                }
            } catch (Exception e) {
                activity.showToast("");
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
