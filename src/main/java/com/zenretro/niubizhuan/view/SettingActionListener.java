package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ImagePicker;

class SettingActionListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingActionListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		ImagePicker.showImageSourceDialog(settingActivity);
	}
}
