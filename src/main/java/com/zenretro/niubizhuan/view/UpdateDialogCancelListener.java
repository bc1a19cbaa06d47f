/*
 * Dismisses the update prompt it was built with when the cancel text is tapped. UpdateManager
 * hides that text when the update is forced.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class UpdateDialogCancelListener implements View.OnClickListener {
	final UpdateManager updateManager;
	private final AlertDialog dialog;

	UpdateDialogCancelListener(UpdateManager updateManager, AlertDialog dialog) {
		this.updateManager = updateManager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
