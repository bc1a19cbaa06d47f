/*
 * Dialog button handler that opens the system usage access settings, where the user can grant the
 * access that CheckUsageAccessClickListener queries for, then dismisses the dialog it holds.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenUsageSettingsClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;
    private final AlertDialog dialog;

    OpenUsageSettingsClickListener(ZhuanQianActivity zhuanQianActivity, AlertDialog dialog) {
        activity = zhuanQianActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
