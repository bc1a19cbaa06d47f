/*
 * Click handler that takes PhbActivity to PhbDetailActivity with two int extras, phb_type and
 * tab_type. The clicked view is ignored, so one instance could serve any button.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PhbFenchengDayListener implements OnClickListener {

	final PhbActivity activity;
	
	PhbFenchengDayListener(final PhbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Opens PhbDetailActivity with phb_type 10003 and tab_type 20000 for the day tab.
		Intent intent = new Intent(this.activity.mContext, PhbDetailActivity.class);
		intent.putExtra("phb_type", 10003);
		intent.putExtra("tab_type", 20000);
		this.activity.startActivity(intent);
	}
}
