/*
 * Click handler that dismisses the AlertDialog passed at construction on every click and does
 * nothing else with the ZhuanQianActivity it also holds.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

/**
 * 赚钱页面Dialog点击直接关闭dialog
 */
class DismissDialogClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;
    private final AlertDialog dialog;

    DismissDialogClickListener(ZhuanQianActivity zhuanQianActivity, AlertDialog dialog) {
        activity = zhuanQianActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
