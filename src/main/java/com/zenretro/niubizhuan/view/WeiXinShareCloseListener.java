/*
 * Closes the share panel by finishing WeiXinShareActivity without setting a result, so the caller
 * receives the default cancelled result.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class WeiXinShareCloseListener implements View.OnClickListener {
	
	final WeiXinShareActivity activity;
	
	WeiXinShareCloseListener(WeiXinShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
