package com.zenretro.niubizhuan.view;

import android.view.View;

class YaoQingDoShareAltListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingDoShareAltListener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(DoShareActivity.class);
	}
}
