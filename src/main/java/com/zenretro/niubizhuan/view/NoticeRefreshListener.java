/*
 * Refresh click for NoticeActivity. It queues an empty message with what 0 on the activity's
 * handler, then calls resetList.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.view.View.OnClickListener;

class NoticeRefreshListener implements OnClickListener {
	
	final NoticeActivity activity;
	
	NoticeRefreshListener(final NoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.handler.sendEmptyMessage(0);
		this.activity.resetList();
	}
}
