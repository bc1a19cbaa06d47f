/*
 * On click from MainActivity, calls openWxLogin while firstRun is set; otherwise it opens
 * DetailActivity.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

	final MainActivity activity;

	DetailClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstRun) {
			activity.openWxLogin();
		} else {
			activity.startActivity(DetailActivity.class);
		}
	}
}
