/*
 * Click handler for a cancel button: it dismisses the dialog it was built with and does nothing
 * else.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDialogCancelListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;
    private final AlertDialog dialog;

    ConfirmDialogCancelListener(ZhuanQianActivity zhuanQianActivity, AlertDialog dialog) {
        activity = zhuanQianActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
