/*
 * Starts HelpActivity from MainActivity on every click, with no firstRun check, unlike most
 * MainActivity listeners.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

	final MainActivity activity;

	HelpClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(HelpActivity.class);
	}
}
