/*
 * Finishes a WeiXinActivity with RESULT_OK through setResultFinish on every click of the bound
 * view.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

class WeiXinCloseListener implements View.OnClickListener {
	
	final WeiXinActivity activity;
	
	WeiXinCloseListener(WeiXinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResultFinish(Activity.RESULT_OK);
	}

}
