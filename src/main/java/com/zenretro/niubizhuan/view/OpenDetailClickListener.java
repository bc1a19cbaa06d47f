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
        Intent i = new Intent(activity.mContext, YaoQingDetailActivity.class);
        i.putExtra("level", activity.level);
        activity.startActivity(i);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
