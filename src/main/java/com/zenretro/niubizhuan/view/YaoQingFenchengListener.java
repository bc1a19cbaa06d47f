/*
 * Opens DetailListActivity with act "fencheng" on click. hasTop is sent as the String "true", not
 * a boolean, so the receiver must read it as a String extra.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class YaoQingFenchengListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingFenchengListener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Intent i = new Intent(activity.mContext, DetailListActivity.class);
    	i.putExtra("act", "fencheng");
    	i.putExtra("hasTop", "true");
    	activity.startActivity(i);
	}
}
