/*
 * Click handler that closes the HelpActivity it was built with by calling finish.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class HelpFinishClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpFinishClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
