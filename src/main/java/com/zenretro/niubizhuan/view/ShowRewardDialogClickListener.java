package com.zenretro.niubizhuan.view;

import android.view.View;

class ShowRewardDialogClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;

    ShowRewardDialogClickListener(ZhuanQianActivity zhuanQianActivity) {
        activity = zhuanQianActivity;
    }

    public void onClick(View v) {
        new SignTask(activity);
    }
}
