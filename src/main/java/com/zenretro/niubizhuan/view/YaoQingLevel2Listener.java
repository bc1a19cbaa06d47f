/*
 * Opens YaoQingDetailActivity with the String extra level "2" on click; the level listeners 1 to 5
 * differ only in this value.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class YaoQingLevel2Listener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingLevel2Listener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Intent i = new Intent(activity.mContext, YaoQingDetailActivity.class);
		i.putExtra("level", "2");
		activity.startActivity(i);
	}
}
