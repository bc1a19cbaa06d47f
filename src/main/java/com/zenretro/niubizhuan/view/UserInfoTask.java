/*
 * Requests the "user" record for MainActivity and parses the first reply string as a JSON map. It
 * stores the map with setUser and posts message 1 so that MainMessageHandler redraws the screen.
 */
package com.zenretro.niubizhuan.view;

import java.util.HashMap;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;
import org.json.JSONObject;

class UserInfoTask extends HttpTask {

	final MainActivity activity;

	public UserInfoTask(MainActivity activity) {
		this.activity = activity;

		request(activity.mContext, RequestParams.build(activity.mContext, "user"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {

		if (result != null) {
			try {

				JSONObject info = JsonUtils.parse(result[0]);
				HashMap<String, Object> user = JsonUtils.toMap(info);

				if (user.size() > 0) {
					// A "code" key marks an error reply: its "msg" is toasted and the stored user
					// is kept. An empty map does nothing.
					if (user.containsKey("code")) {

						activity.showToast(String.valueOf(user.get("msg")));

					} else {
						activity.setUser(user);
						activity.handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {
				activity.showToast("网络繁忙，请稍候重试");
			}
		}
	}
}
