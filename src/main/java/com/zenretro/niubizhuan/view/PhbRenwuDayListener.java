/*
 * Click handler on PhbActivity for the renwu list's day entry. It uses only the activity's context
 * and startActivity, and PhbActivity keeps running beneath the new screen.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PhbRenwuDayListener implements OnClickListener {
	
	final PhbActivity activity;

	PhbRenwuDayListener(final PhbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Opens PhbDetailActivity with phb_type 10000 and tab_type 20000, which the detail screen
		// reads from its intent.
		Intent intent = new Intent(this.activity.mContext, PhbDetailActivity.class);
		intent.putExtra("phb_type", 10000);
		intent.putExtra("tab_type", 20000);
		this.activity.startActivity(intent);
	}
}
