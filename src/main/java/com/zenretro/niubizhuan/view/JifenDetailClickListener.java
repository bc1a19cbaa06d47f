/*
 * Acts like JifenDetailButtonListener: openWxLogin on first run, otherwise DetailListActivity with
 * the "jifenbao" argument.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class JifenDetailClickListener implements View.OnClickListener {

	final MainActivity activity;

	JifenDetailClickListener(MainActivity activity) {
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
