/*
 * Click handler that starts YaoQingActivity from ZhuanQianActivity through its
 * startActivityForResult helper, using request code 0.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 打开邀请赚页面
 */
class OpenYaoQingClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;

    OpenYaoQingClickListener(ZhuanQianActivity zhuanQianActivity) {
        activity = zhuanQianActivity;
    }

    public void onClick(View v) {
        activity.startActivityForResult(YaoQingActivity.class, 0);
    }
}
