/*
 * Dialog button handler: starts WallActivity for a result with request code 0 through
 * ZhuanQianActivity's helper, then dismisses the dialog it was constructed with.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class OpenWallClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;
    private final AlertDialog dialog;

    OpenWallClickListener(ZhuanQianActivity zhuanQianActivity, AlertDialog dialog) {
        activity = zhuanQianActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        activity.startActivityForResult(WallActivity.class, 0);
        dialog.dismiss();
    }
}
