/*
 * Starts PhbActivity from MainActivity on every click, with no firstRun check.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class PhbClickListener implements View.OnClickListener {

	final MainActivity activity;

	PhbClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(PhbActivity.class);
	}
}
