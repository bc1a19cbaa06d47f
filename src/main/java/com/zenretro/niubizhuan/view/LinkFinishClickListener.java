/*
 * Click handler that closes the LinkActivity it was built with.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class LinkFinishClickListener implements View.OnClickListener {

	final LinkActivity activity;

	LinkFinishClickListener(LinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
