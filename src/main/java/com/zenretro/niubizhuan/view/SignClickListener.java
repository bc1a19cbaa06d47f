/*
 * Opens the detail list screen for the "sign" category when clicked, using the activity's
 * two-argument startActivity helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class SignClickListener implements View.OnClickListener {
	final DetailActivity activity;
	
	SignClickListener(DetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(DetailListActivity.class, "sign");
	}

}
