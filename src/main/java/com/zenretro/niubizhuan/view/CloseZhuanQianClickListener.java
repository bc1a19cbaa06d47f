/*
 * Click handler bound to one ZhuanQianActivity; each click hands Activity.RESULT_OK to that
 * activity's setResultFinish helper.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

/**
 * 点击关闭赚钱页面
 */
class CloseZhuanQianClickListener implements
        View.OnClickListener {
    final ZhuanQianActivity activity;

    CloseZhuanQianClickListener(ZhuanQianActivity zhuanQianActivity) {
        activity = zhuanQianActivity;
    }

    public void onClick(View v) {
        activity.setResultFinish(Activity.RESULT_OK);
    }
}
