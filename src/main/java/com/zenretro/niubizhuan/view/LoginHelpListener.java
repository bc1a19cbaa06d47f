/*
 * Click listener that opens HelpActivity from WXLoginActivity through the activity's
 * startActivity(Class) helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class LoginHelpListener implements View.OnClickListener {
	final WXLoginActivity wechatLoginActivity;

	LoginHelpListener(WXLoginActivity wechatLoginActivity) {
		this.wechatLoginActivity = wechatLoginActivity;
	}

	@Override
	public void onClick(View v) {
		wechatLoginActivity.startActivity(HelpActivity.class);
	}
}
