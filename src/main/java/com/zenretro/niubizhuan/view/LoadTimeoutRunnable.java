/*
 * Sleeps 30 seconds, then sends message 2 (error state) to the ZhuanFa handler if the page has not
 * yet set finished.
 */
package com.zenretro.niubizhuan.view;

/**
 * 转发页面加载超时
 */
class LoadTimeoutRunnable implements Runnable {

    final ZhuanFaWebViewClient owner;

    LoadTimeoutRunnable(ZhuanFaWebViewClient zhuanFaWebViewClient) {
        owner = zhuanFaWebViewClient;
    }

    @Override
    public void run() {
        try {
            // This blocks its thread, so ZhuanFaWebViewClient runs it on a new Thread, one per
            // page start.
            Thread.sleep(30000);
            if (!owner.activity.finished) {
                owner.activity.handler.sendEmptyMessage(2);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
