package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class UpdateDialogCancelListener implements View.OnClickListener {
	final UpdateActivity updateActivity;
	private final AlertDialog dialog;

	UpdateDialogCancelListener(UpdateActivity updateActivity, AlertDialog dialog) {
		this.updateActivity = updateActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
