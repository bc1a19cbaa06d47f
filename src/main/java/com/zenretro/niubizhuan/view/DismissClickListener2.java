package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener2 implements
        View.OnClickListener {

    final ZhuanQianActivity activity;
    private final AlertDialog dialog;

    DismissClickListener2(ZhuanQianActivity zhuanQianActivity, AlertDialog dialog) {
        activity = zhuanQianActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
