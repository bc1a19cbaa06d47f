/*
 * Opens the detail list screen for the "other" category when clicked, using the activity's
 * two-argument startActivity helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class OtherClickListener implements View.OnClickListener {
	final DetailActivity activity;
	OtherClickListener(DetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(DetailListActivity.class, "other");
	}
	
}
