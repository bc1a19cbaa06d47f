/*
 * Click handler that closes SettingActivity by passing Activity.RESULT_OK to its setResultFinish
 * method.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class SettingCloseListener implements OnClickListener {

	final SettingActivity activity;
	
	SettingCloseListener(final SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.setResultFinish(Activity.RESULT_OK);
	}
}
