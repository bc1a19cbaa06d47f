/*
 * Opens PhbActivity from a YaoQingActivity on click, then dismisses the dialog passed in at
 * construction, so each dialog needs its own listener.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;

class YaoQingRankingDismissListener implements View.OnClickListener {
	
	final YaoQingActivity activity;
	private final AlertDialog dialog;
	
	YaoQingRankingDismissListener(YaoQingActivity activity,AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(PhbActivity.class);
		dialog.dismiss();
	}
	
}
