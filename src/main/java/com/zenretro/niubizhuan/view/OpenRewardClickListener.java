/*
 * Swaps the invite detail screen for the reward screen. It carries the current level extra, starts
 * without a transition animation, and finishes the detail screen so the two do not stack.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

/**
 * 邀请详情 点击查看奖励
 */
class OpenRewardClickListener implements
        View.OnClickListener {

    final YaoQingDetailActivity activity;

    OpenRewardClickListener(YaoQingDetailActivity detailActivity) {
        activity = detailActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, YaoQingJiangLiActivity.class);
        intent.putExtra("level", activity.level);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
