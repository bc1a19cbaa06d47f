/*
 * Click handler that starts ZhuanFaActivity from ZhuanQianActivity through its
 * startActivityForResult helper, using request code 0.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 打开转发赚页面
 */
class OpenZhuanFaClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;

    OpenZhuanFaClickListener(ZhuanQianActivity zhuanQianActivity) {
        activity = zhuanQianActivity;
    }

    public void onClick(View v) {
        activity.startActivityForResult(ZhuanFaActivity.class, 0);
    }
}
