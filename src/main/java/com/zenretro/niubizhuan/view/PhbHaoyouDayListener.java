/*
 * Click handler that starts PhbDetailActivity from PhbActivity with fixed int extras, which the
 * detail screen reads from its intent. The view argument is never consulted.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PhbHaoyouDayListener implements OnClickListener {

	final PhbActivity activity;
	
	PhbHaoyouDayListener(final PhbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Opens PhbDetailActivity with phb_type 10002 and tab_type 20000. Note that 10001 is never
		// sent from here.
		Intent intent = new Intent(this.activity.mContext, PhbDetailActivity.class);
		intent.putExtra("phb_type", 10002);
		intent.putExtra("tab_type", 20000);
		this.activity.startActivity(intent);
	}
}
