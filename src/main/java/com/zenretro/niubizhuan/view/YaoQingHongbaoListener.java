/*
 * Opens DetailListActivity with act "fa_hongbao" and hasTop as the String "true" on click,
 * matching YaoQingFenchengListener apart from act.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class YaoQingHongbaoListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingHongbaoListener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Intent i = new Intent(activity.mContext, DetailListActivity.class);
		i.putExtra("act", "fa_hongbao");
    	i.putExtra("hasTop", "true");
    	activity.startActivity(i);
	}
	
}
