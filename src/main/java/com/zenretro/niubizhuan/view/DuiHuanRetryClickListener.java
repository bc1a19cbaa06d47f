package com.zenretro.niubizhuan.view;

import android.view.View;

class DuiHuanRetryClickListener implements View.OnClickListener {

	final DuiHuanActivity activity;
	
	DuiHuanRetryClickListener(DuiHuanActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
