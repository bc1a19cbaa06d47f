/*
 * Click handler that starts WeiXinActivity from ZhuanQianActivity through its
 * startActivityForResult helper, using request code 0.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 公众号赚钱按钮点击事件
 */
class OpenWeiXinClickListener implements
        View.OnClickListener {
    final ZhuanQianActivity activity;

    OpenWeiXinClickListener(ZhuanQianActivity zhuanQianActivity) {
        activity = zhuanQianActivity;
    }

    public void onClick(View v) {
        activity.startActivityForResult(WeiXinActivity.class, 0);
    }
}
