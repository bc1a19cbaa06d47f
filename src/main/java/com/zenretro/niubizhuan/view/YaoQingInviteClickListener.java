/*
 * On click from MainActivity, calls openWxLogin on first run; otherwise it opens YaoQingActivity
 * with request code 3 and the selTab extra set to "2".
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class YaoQingInviteClickListener implements View.OnClickListener {

	final MainActivity activity;

	YaoQingInviteClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstRun) {
			activity.openWxLogin();
		} else {

			Intent intent = new Intent(activity.mContext, YaoQingActivity.class);
			intent.putExtra("selTab", "2");
			activity.startActivityForResult(intent, 3);
		}
	}
}
