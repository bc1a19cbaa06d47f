/*
 * On click from MainActivity, calls openWxLogin on first run; otherwise it opens
 * DetailListActivity with the "jifenbao" argument.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class JifenDetailButtonListener implements View.OnClickListener {

	final MainActivity activity;

	JifenDetailButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstRun) {
			activity.openWxLogin();
		} else {
			activity.startActivity(DetailListActivity.class, "jifenbao");
		}
	}
}
