/*
 * Click handler that closes the FUserActivity it was built with by calling finish.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final FUserActivity activity;

	FinishClickListener(FUserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
