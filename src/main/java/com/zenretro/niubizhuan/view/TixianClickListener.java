/*
 * Opens DetailListActivity with the "tixian" argument on click, through the owning
 * DetailActivity's two-argument startActivity.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class TixianClickListener implements View.OnClickListener {
	final DetailActivity activity;
	TixianClickListener(DetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(DetailListActivity.class, "tixian");
	}

}
