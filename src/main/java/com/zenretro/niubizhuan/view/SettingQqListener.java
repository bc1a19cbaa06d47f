/*
 * Opens EditActivity for result with act set to "qq" and request code 0. The username and weixin
 * listeners use the same code, so only the act extra tells the three launches apart.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class SettingQqListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingQqListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		Intent qq_intent = new Intent(settingActivity.mContext,
				EditActivity.class);
		qq_intent.putExtra("act", "qq");
		settingActivity.startActivityForResult(qq_intent, 0);
	}
}
