/*
 * Click handler bound to one ZhuanFaActivity; each click hands Activity.RESULT_OK to that
 * activity's setResultFinish helper.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

/**
 * 关闭转发页面
 */
class CloseZhuanFaClickListener implements
        View.OnClickListener {

    final ZhuanFaActivity activity;

    CloseZhuanFaClickListener(ZhuanFaActivity zhuanFaActivity) {
        activity = zhuanFaActivity;
    }

    public void onClick(View v) {
        activity.setResultFinish(Activity.RESULT_OK);
    }
}
