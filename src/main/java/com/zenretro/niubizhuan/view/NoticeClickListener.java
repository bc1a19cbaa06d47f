/*
 * Opens NoticeActivity with request code 3 on every click, with no firstRun check.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class NoticeClickListener implements View.OnClickListener {

	final MainActivity activity;

	NoticeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(NoticeActivity.class, 3);
	}
}
