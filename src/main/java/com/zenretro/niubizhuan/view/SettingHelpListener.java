package com.zenretro.niubizhuan.view;

import android.view.View;

class SettingHelpListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingHelpListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View arg0) {
		settingActivity.startActivity(HelpActivity.class);
	}
}
