package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final UpdateManager updateActivity;
	private final AlertDialog dialog;

	DialogDismissListener2(UpdateManager updateActivity, AlertDialog dialog) {
		this.updateActivity = updateActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
