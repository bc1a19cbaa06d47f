/*
 * OK button of the invite rules dialog: tapping it only dismisses the dialog it was built with and
 * leaves the invite screen unchanged.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class YaoQingDialogOkListener implements View.OnClickListener {
	
	final YaoQingActivity activity;
	private final AlertDialog dialog;
	
	YaoQingDialogOkListener(YaoQingActivity activity,AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
	
}
