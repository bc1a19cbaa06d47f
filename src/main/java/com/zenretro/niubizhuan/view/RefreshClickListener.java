/*
 * Retries loading the detail list by posting code 0 to the activity's handler, which shows the
 * loading view, and then resetting the list.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final DetailListActivity activity;
	RefreshClickListener(DetailListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(0);
		activity.resetList();
	}

}
