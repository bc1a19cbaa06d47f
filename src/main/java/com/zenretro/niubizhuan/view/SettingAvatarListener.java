/*
 * Click handler that hands SettingActivity to ImagePicker.showImageSourceDialog. The clicked view
 * is not used, and the listener keeps no other state.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ImagePicker;

class SettingAvatarListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingAvatarListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		ImagePicker.showImageSourceDialog(settingActivity);
	}
}
