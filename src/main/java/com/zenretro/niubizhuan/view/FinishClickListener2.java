package com.zenretro.niubizhuan.view;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

	final LinkActivity activity;

	FinishClickListener2(LinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
