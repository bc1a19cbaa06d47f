/*
 * Starts a WeChat login: logs a login click event, shows the activity's dialog, and sends a
 * SendAuth request for the snsapi_userinfo scope through wxApi.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.zenretro.niubizhuan.app.AppState;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class WechatLoginListener implements View.OnClickListener {
	final WXLoginActivity wechatLoginActivity;

	WechatLoginListener(WXLoginActivity wechatLoginActivity) {
		this.wechatLoginActivity = wechatLoginActivity;
	}

	@Override
	public void onClick(View v) {
		StatService.onEvent(wechatLoginActivity.mContext, "login",
				"用户点击登录");
		wechatLoginActivity.showDialog();
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state is "wx" plus the current milliseconds and is also saved in
		// AppState.shareState, so the auth response's state can be matched against it.
		req.state = AppState.shareState = "wx" + System.currentTimeMillis();
		wechatLoginActivity.wxApi.sendReq(req);
	}
}
