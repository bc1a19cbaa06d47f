package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PhbWeekRankListener implements OnClickListener {
	
	final PhbActivity activity;

	PhbWeekRankListener(final PhbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Same phb_type 10002 as the week summary, but tab_type 20001 instead of 20000.
		Intent intent = new Intent(this.activity.mContext, PhbDetailActivity.class);
		intent.putExtra("phb_type", 10002);
		intent.putExtra("tab_type", 20001);
		this.activity.startActivity(intent);
	}
}
