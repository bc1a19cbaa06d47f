/*
 * Click handler that calls finish() on the YaoQingDetailActivity it was built with; no result is
 * set here.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 点击关闭邀请详情页面
 */
class FinishDetailClickListener implements
        View.OnClickListener {

    final YaoQingDetailActivity activity;

    FinishDetailClickListener(YaoQingDetailActivity detailActivity) {
        activity = detailActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
