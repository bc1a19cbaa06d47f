/*
 * On click from MainActivity, calls openWxLogin on first run; otherwise it opens ZhuanQianActivity
 * with request code 1.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class ZhuanQianClickListener implements View.OnClickListener {

	final MainActivity activity;

	ZhuanQianClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstRun) {
			activity.openWxLogin();
		} else {
			activity.startActivityForResult(ZhuanQianActivity.class, 1);
		}
	}
}
