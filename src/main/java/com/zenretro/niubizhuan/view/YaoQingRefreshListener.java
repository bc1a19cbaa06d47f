package com.zenretro.niubizhuan.view;

import android.view.View;

class YaoQingRefreshListener implements View.OnClickListener {
	
	final YaoQingActivity activity;
	
	YaoQingRefreshListener(YaoQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showShareDialog();
	}

}
