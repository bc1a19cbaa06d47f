/*
 * On click from MainActivity, calls openWxLogin on first run; otherwise it opens SettingActivity
 * with request code 4.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class SettingClickListener implements View.OnClickListener {

	final MainActivity activity;

	SettingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstRun) {
			activity.openWxLogin();
		} else {
			activity.startActivityForResult(SettingActivity.class, 4);
		}
	}
}
