/*
 * Requests "user" at construction and parses result[0] of the reply as JSON into a map. An object
 * with a code key has its msg toasted. Any other non-empty map is stored with setUser, the cached
 * head image is cleared, and SettingActivity's handler gets what 1. A null result is ignored,
 * while an empty array or bad JSON throws and shows the busy toast.
 */
package com.zenretro.niubizhuan.view;

import java.util.HashMap;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

class UserInfoRequest extends HttpTask {
	final SettingActivity settingActivity;

	public UserInfoRequest(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
		request(settingActivity.mContext, RequestParams.build(
				settingActivity.mContext, "user"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		if (result != null) {
			try {
				HashMap<String, Object> user = JsonUtils.toMap(JsonUtils
						.parse(result[0]));
				// An empty map leaves the screen unchanged and shows nothing.
				if (user.size() > 0) {
					if (user.containsKey("code")) {
						settingActivity
								.showToast(String.valueOf(user.get("msg")));
					} else {
						settingActivity.setUser(user);
						settingActivity.clearUserHeadImg();
						settingActivity.handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {
				settingActivity.showToast("网络繁忙，请稍候重试");
			}
		}
	}
}
