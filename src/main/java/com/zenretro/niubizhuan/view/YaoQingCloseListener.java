/*
 * Finishes a YaoQingActivity with RESULT_OK through setResultFinish whenever the bound view is
 * clicked.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

class YaoQingCloseListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingCloseListener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResultFinish(Activity.RESULT_OK);
	}
}
