package com.zenretro.niubizhuan.view;

import android.view.View;

class ShareCloseListener2 implements View.OnClickListener {
	
	final WeiXinShareActivity activity;
	
	ShareCloseListener2(WeiXinShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
