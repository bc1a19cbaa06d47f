/*
 * Click handler that sends message 0 to RewardHandler, which passes R.id.loading to setVisibility,
 * and then calls resetList on YaoQingJiangLiActivity.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 点击刷新奖励
 */
class RefreshRewardClickListener implements
        View.OnClickListener {
    final YaoQingJiangLiActivity activity;

    RefreshRewardClickListener(YaoQingJiangLiActivity rewardActivity) {
        activity = rewardActivity;
    }

    public void onClick(View v) {
        activity.handler.sendEmptyMessage(0);
        activity.resetList();
    }
}
