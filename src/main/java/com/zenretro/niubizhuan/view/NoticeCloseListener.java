/*
 * Click handler that closes NoticeActivity by passing Activity.RESULT_OK to its setResultFinish
 * method.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class NoticeCloseListener implements OnClickListener {

	final NoticeActivity activity;
	
	NoticeCloseListener(final NoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.setResultFinish(Activity.RESULT_OK);
	}
}
