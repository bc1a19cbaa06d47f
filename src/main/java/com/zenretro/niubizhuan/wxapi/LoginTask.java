/*
 * Final step of the WeChat login chain: posts the nickname, avatar URL, openid and token to the
 * app's server and reads its JSON reply. A reply with a code key is a refusal, and its msg is
 * shown; a non-empty reply without that key is the user record; an empty map, a parse error or a
 * null result each end the activity with a retry message.
 */
package com.zenretro.niubizhuan.wxapi;

import com.baidu.mobstat.StatService;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

class LoginTask extends HttpTask {

	final WXEntryActivity activity;

	public LoginTask(WXEntryActivity activity, String nickname,
			String headImg, String openId, String access_token) {
		this.activity = activity;
		request(activity.mContext,
				RequestParams.buildLoginParams(activity.mContext, nickname,
						headImg, openId, access_token));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		if (result != null) {
			try {
				HashMap<String, Object> map = JsonUtils.toMap(JsonUtils
						.parse(result[0]));
				if (map.size() > 0) {
					if (map.containsKey("code")) {
						activity.showFinish(String.valueOf(map.get("msg")));
						StatService.onEvent(activity.mContext, "loginfail","服务器返回code");
					} else {
						// On success the user is stored and loginStatus becomes 1, the counterpart
						// of the -1 that showFinish sets; finish is called directly, so that value
						// is not overwritten.
						activity.setUser(map);
						AppState.loginStatus=1;
						StatService.onEvent(activity.mContext, "loginok","用户登录成功");
						activity.showToast("登陆成功，开始赚钱吧~");
						activity.finish();
					}
				} else {
					StatService.onEvent(activity.mContext, "loginnouser","服务器返回空数据");
					activity.showFinish("登陆失败，请重试");
				}
			} catch (Exception e) {
				StatService.onEvent(activity.mContext, "loginerror","用户登录返回数据错误");
				activity.showFinish("登陆失败，请重试");
			}
		} else {
			StatService.onEvent(activity.mContext, "logintimeout","用户登录超时");
			activity.showFinish("登陆超时，请重试");
		}
	}
}
