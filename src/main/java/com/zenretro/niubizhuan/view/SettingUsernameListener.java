/*
 * Opens EditActivity for result with act set to "username" and request code 0. The request code is
 * shared with the qq and weixin edits, so the act extra is the only difference between them.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class SettingUsernameListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingUsernameListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		Intent username_intent = new Intent(settingActivity.mContext,
				EditActivity.class);
		username_intent.putExtra("act", "username");
		settingActivity.startActivityForResult(username_intent, 0);
	}
}
