package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

/**
 * 邀请详情头部处理
 */
class YaoQingDetailHandler extends Handler{

    final YaoQingDetailActivity activity;

    YaoQingDetailHandler(YaoQingDetailActivity mYaoQingDetailActivity) {
        activity = mYaoQingDetailActivity;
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
