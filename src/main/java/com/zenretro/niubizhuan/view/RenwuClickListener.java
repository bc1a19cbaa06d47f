/*
 * Opens the detail list screen for the "renwu" category when clicked, using the activity's
 * two-argument startActivity helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class RenwuClickListener implements View.OnClickListener {
	final DetailActivity activity;
	
	RenwuClickListener(DetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(DetailListActivity.class, "renwu");
	}

}
