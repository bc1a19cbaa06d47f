/*
 * Dismisses the AlertDialog it was built with when its view is clicked; the stored YaoQingActivity
 * is not used in onClick.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	
	final YaoQingActivity activity;
	private final AlertDialog dialog;
	
	DialogCancelListener(YaoQingActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
