/*
 * Opens DoShareActivity from a YaoQingActivity on click, using the activity's startActivity(Class)
 * helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class YaoQingDoShareListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingDoShareListener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(DoShareActivity.class);
	}
}
