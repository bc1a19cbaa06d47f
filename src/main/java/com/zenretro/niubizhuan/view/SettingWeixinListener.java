/*
 * Opens EditActivity for result with act set to "weixin" and request code 0. The qq and username
 * listeners launch with the same request code, and only the act extra differs.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class SettingWeixinListener implements View.OnClickListener {
	final SettingActivity settingActivity;

	SettingWeixinListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		Intent weixin_intent = new Intent(settingActivity.mContext,
				EditActivity.class);
		weixin_intent.putExtra("act", "weixin");
		settingActivity.startActivityForResult(weixin_intent, 0);
	}
}
