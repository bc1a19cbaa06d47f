package com.zenretro.niubizhuan.view;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
	final DetailListActivity activity;
	
	FinishClickListener3(DetailListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
