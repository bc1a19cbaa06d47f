/*
 * Click listener that opens HelpActivity from the settings screen through SettingActivity's
 * startActivity(Class) helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class SettingHelpListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingHelpListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		settingActivity.startActivity(HelpActivity.class);
	}
}
