/*
 * Dialog button handler: starts DuiHuanActivity through ZhuanQianActivity's startActivity helper,
 * with no result requested, then dismisses the dialog it was constructed with.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class OpenDuiHuanClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;
    private final AlertDialog dialog;

    OpenDuiHuanClickListener(ZhuanQianActivity zhuanQianActivity, AlertDialog dialog) {
        activity = zhuanQianActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        activity.startActivity(DuiHuanActivity.class);
        dialog.dismiss();
    }
}
