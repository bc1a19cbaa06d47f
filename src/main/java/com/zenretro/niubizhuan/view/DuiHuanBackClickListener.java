/*
 * Click handler that leaves back navigation to the activity's goBack rather than finishing it
 * here.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class DuiHuanBackClickListener implements View.OnClickListener {

	final DuiHuanActivity activity;
	
	DuiHuanBackClickListener(DuiHuanActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
