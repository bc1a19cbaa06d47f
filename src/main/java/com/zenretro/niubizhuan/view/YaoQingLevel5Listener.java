/*
 * Opens YaoQingDetailActivity with the String extra level "5" on click; the level listeners 1 to 5
 * differ only in this value.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class YaoQingLevel5Listener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingLevel5Listener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Intent i = new Intent(activity.mContext, YaoQingDetailActivity.class);
		i.putExtra("level", "5");
		activity.startActivity(i);
	}
}
