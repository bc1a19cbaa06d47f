/*
 * Click handler that closes the DetailListActivity it was built with.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class DetailListFinishClickListener implements View.OnClickListener {
	final DetailListActivity activity;
	
	DetailListFinishClickListener(DetailListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
