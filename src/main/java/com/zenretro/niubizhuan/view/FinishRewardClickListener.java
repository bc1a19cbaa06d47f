/*
 * Click handler that calls finish() on the YaoQingJiangLiActivity it was built with; no result is
 * set here.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 点击关闭奖励页面
 */
class FinishRewardClickListener implements
        View.OnClickListener {

    final YaoQingJiangLiActivity activity;

    FinishRewardClickListener(YaoQingJiangLiActivity rewardActivity) {
        activity = rewardActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
