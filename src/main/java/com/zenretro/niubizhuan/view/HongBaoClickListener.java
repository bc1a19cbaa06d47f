/*
 * Picks which screen MainActivity opens on click: openWxLogin on first run, otherwise
 * ChaiHongBaoActivity or HongBaoActivity, both with request code 2.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.app.AppState;

class HongBaoClickListener implements View.OnClickListener {

	final MainActivity activity;

	HongBaoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstRun) {
			activity.openWxLogin();
		} else {
			// A missing is_hongbao key counts as "0". Only "0" together with a false hongBaoOpened
			// opens ChaiHongBaoActivity; any other value, or a set flag, opens HongBaoActivity.
			String isHongbao = activity.getUserMap().containsKey("is_hongbao") ? String.valueOf(activity.getUserMap().get(
					"is_hongbao")) : "0";
			if (isHongbao.equals("0") && !AppState.hongBaoOpened) {
				activity.startActivityForResult(ChaiHongBaoActivity.class, 2);
			} else {
				activity.startActivityForResult(HongBaoActivity.class, 2);
			}
		}
	}
}
