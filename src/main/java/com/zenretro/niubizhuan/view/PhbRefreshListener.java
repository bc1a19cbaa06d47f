/*
 * Refresh click for PhbDetailActivity. It queues what code 0 on the activity's handler, then
 * starts a new PhbListLoadTask, which appends its rows to rankList.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.view.View.OnClickListener;

class PhbRefreshListener implements OnClickListener {

	final PhbDetailActivity activity;
	
	PhbRefreshListener(final PhbDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.handler.sendEmptyMessage(0);
		new PhbListLoadTask(this.activity);
	}
}
