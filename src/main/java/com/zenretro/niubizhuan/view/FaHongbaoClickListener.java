/*
 * Opens the detail list screen for the "fa_hongbao" category when clicked, using the activity's
 * two-argument startActivity helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class FaHongbaoClickListener implements View.OnClickListener {
	final DetailActivity activity;
	FaHongbaoClickListener(DetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(DetailListActivity.class, "fa_hongbao");
	}

}
