/*
 * Swaps the reward screen for the invite detail screen. It carries the current level extra, starts
 * without a transition animation, and finishes the reward screen so the two do not stack.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

/**
 * 奖励页面 点击查看详情
 */
class OpenDetailClickListener implements
        View.OnClickListener {

    final YaoQingJiangLiActivity activity;

    OpenDetailClickListener(YaoQingJiangLiActivity rewardActivity) {
        activity = rewardActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, YaoQingDetailActivity.class);
        intent.putExtra("level", activity.level);
        activity.startActivity(intent);
        // Passing 0, 0 right after startActivity turns off both the enter and the exit animation.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
