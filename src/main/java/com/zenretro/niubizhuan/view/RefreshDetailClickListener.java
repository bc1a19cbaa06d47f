/*
 * Click handler that sends message 0 to the detail handler, which passes R.id.loading to
 * setVisibility, and then calls resetList on YaoQingDetailActivity.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 点击刷新详情
 */
class RefreshDetailClickListener implements
        View.OnClickListener {

    final YaoQingDetailActivity activity;

    RefreshDetailClickListener(YaoQingDetailActivity detailActivity) {
        activity = detailActivity;
    }

    public void onClick(View v) {
        activity.detailHandler.sendEmptyMessage(0);
        activity.resetList();
    }
}
