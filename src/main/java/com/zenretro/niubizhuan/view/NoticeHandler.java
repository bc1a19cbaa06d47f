/*
 * Message handler that turns NoticeActivity's what codes into calls on the activity's visibility
 * helpers. Code 0 passes only the loading view to setVisibility. Codes 1 and 2 each pass two id
 * groups to setGoneVisibility, and any other code changes nothing.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;

class NoticeHandler extends Handler {

	final NoticeActivity activity;
	
	NoticeHandler(final NoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.setVisibility(new int[] {R.id.loading});
			break;
		case 1:
			this.activity.setGoneVisibility(new int[] {R.id.ivRefresh, R.id.loading}, new int[] {R.id.notice});
			break;
		case 2:
			this.activity.setGoneVisibility(new int[] {R.id.loading}, new int[] {R.id.notice, R.id.ivRefresh});
			break;
		}
		super.handleMessage(msg);
	}
}
