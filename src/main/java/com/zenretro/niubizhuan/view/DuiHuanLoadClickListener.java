/*
 * Retry click: posts message 0 so DuiHuanHandler shows the progress layout, then constructs
 * UrlLoadTask, whose constructor sends the request itself.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class DuiHuanLoadClickListener implements View.OnClickListener {

	final DuiHuanActivity activity;

	DuiHuanLoadClickListener(DuiHuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(0);
		new UrlLoadTask(activity);
	}

}
