/*
 * Logs a channellogin cancel event to Baidu StatService, clears AppState.loginPending, and
 * finishes WXLoginActivity.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.zenretro.niubizhuan.app.AppState;

class WechatLoginCancelListener implements View.OnClickListener {
	final WXLoginActivity wechatLoginActivity;

	WechatLoginCancelListener(WXLoginActivity wechatLoginActivity) {
		this.wechatLoginActivity = wechatLoginActivity;
	}
	
	@Override
	public void onClick(View v) {
		StatService.onEvent(wechatLoginActivity.mContext, "channellogin",
				"用户取消登录");
		AppState.loginPending = false;
		wechatLoginActivity.finish();
	}
}
