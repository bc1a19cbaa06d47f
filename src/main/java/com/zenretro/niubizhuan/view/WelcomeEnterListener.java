/*
 * Opens MainActivity from a WelComeActivity on click through the activity's startActivityFinish
 * helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class WelcomeEnterListener implements View.OnClickListener {
	
	final WelComeActivity activity;
	
	WelcomeEnterListener(WelComeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityFinish(MainActivity.class);
	}

}
