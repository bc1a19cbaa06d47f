/*
 * On click, clears the shared AppState.hongBaoOpened flag and then finishes ChaiHongBaoActivity,
 * so HongBaoClickListener can route to that screen again.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.app.AppState;

class ChaiHongBaoCloseListener implements View.OnClickListener {

	final ChaiHongBaoActivity activity;

	ChaiHongBaoCloseListener(ChaiHongBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppState.hongBaoOpened = false;
		activity.finish();
	}
}
