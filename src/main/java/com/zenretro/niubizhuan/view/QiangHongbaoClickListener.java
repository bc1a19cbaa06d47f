/*
 * Opens the detail list screen for the "qiang_hongbao" category when clicked, using the activity's
 * two-argument startActivity helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class QiangHongbaoClickListener implements View.OnClickListener {
	final DetailActivity activity;
	QiangHongbaoClickListener(DetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(DetailListActivity.class, "qiang_hongbao");
	}

}
