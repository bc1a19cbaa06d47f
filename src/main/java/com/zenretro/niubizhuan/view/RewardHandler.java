package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

/**
 * 邀请奖励页头部处理
 */
class RewardHandler extends Handler {

    final YaoQingJiangLiActivity activity;

    RewardHandler(YaoQingJiangLiActivity rewardActivity) {
        activity = rewardActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.setVisibility(new int[]{2131296343});
                break;
            case 1:
                activity.setGoneVisibility(new int[]{2131296339, 2131296343}, new int[]{2131296338});
                break;
            case 2:
                activity.setGoneVisibility(new int[]{2131296343}, new int[]{2131296338, 2131296339});
                break;
        }
        super.handleMessage(msg);
    }
}
