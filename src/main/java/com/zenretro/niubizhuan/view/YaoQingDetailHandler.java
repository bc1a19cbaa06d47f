/*
 * Maps message codes to view states on YaoQingDetailActivity. Code 0 passes loading to
 * setVisibility. Codes 1 and 2 pass two id arrays to setGoneVisibility: the second array holds
 * listview for 1, and listview plus error for 2. Other codes change nothing.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;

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
                activity.setVisibility(new int[]{R.id.loading});
                break;
            case 1:
                activity.setGoneVisibility(new int[]{R.id.error, R.id.loading}, new int[]{R.id.listview});
                break;
            case 2:
                activity.setGoneVisibility(new int[]{R.id.loading}, new int[]{R.id.listview, R.id.error});
                break;
        }
        super.handleMessage(msg);
    }
}
