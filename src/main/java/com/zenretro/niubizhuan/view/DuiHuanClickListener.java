/*
 * On click from MainActivity, calls openWxLogin while firstRun is set; otherwise it starts
 * DuiHuanActivity with request code 2.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class DuiHuanClickListener implements View.OnClickListener {

	final MainActivity activity;

	DuiHuanClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstRun) {
			activity.openWxLogin();
		} else {
			activity.startActivityForResult(DuiHuanActivity.class, 2);
		}
	}
}
