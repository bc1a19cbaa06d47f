/*
 * Click handler that starts GuanZhuActivity from ZhuanQianActivity through its
 * startActivityForResult helper, using request code 0.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 打开关注赚页面
 */
class OpenGuanZhuClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;

    OpenGuanZhuClickListener(ZhuanQianActivity zhuanQianActivity) {
        activity = zhuanQianActivity;
    }

    public void onClick(View v) {
        activity.startActivityForResult(GuanZhuActivity.class, 0);
    }
}
