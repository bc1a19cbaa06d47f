/*
 * Month entry for the renwu list on PhbActivity: it starts PhbDetailActivity with fixed int extras
 * and does not read the clicked view.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PhbRenwuMonthListener implements OnClickListener {
	
	final PhbActivity activity;
	
	PhbRenwuMonthListener(final PhbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Same phb_type 10000 as the day button, but tab_type 20001 (month) instead of 20000.
		Intent intent = new Intent(this.activity.mContext, PhbDetailActivity.class);
		intent.putExtra("phb_type", 10000);
		intent.putExtra("tab_type", 20001);
		this.activity.startActivity(intent);
	}
}
