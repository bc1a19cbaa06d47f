/*
 * Click listener that opens LinkActivity from the settings screen through SettingActivity's
 * startActivity(Class) helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class SettingLinkListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingLinkListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		settingActivity.startActivity(LinkActivity.class);
	}
}
