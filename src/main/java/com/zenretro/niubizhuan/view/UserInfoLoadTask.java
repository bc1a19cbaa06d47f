/*
 * Sends the "user" request through HttpTask as soon as it is constructed, then passes the parsed
 * JSON object to EditActivity.setUser.
 */
package com.zenretro.niubizhuan.view;

import java.util.HashMap;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

class UserInfoLoadTask extends HttpTask {

	final EditActivity activity;

	public UserInfoLoadTask(EditActivity activity) {
		this.activity = activity;
		request(activity.mContext,
				RequestParams.build(activity.mContext, "user"));
		send(false);
	}

	@Override
	protected void onResult(String[] results) {
		if (results != null) {
			try {
				HashMap<String, Object> params = JsonUtils.toMap(JsonUtils
						.parse(results[0]));
				if (params.size() > 0) {
					// A response carrying a "code" key is treated as a server message: its "msg"
					// value is toasted instead of being applied. An empty object does nothing.
					if (params.containsKey("code")) {
						activity.showToast(String.valueOf(params.get("msg")));
					} else {
						activity.setUser(params);
					}
				}
			} catch (Exception e) {
				// Parse failures show a fixed busy-network toast, while a null result shows
				// nothing.
				activity.showToast("网络繁忙，请稍候重试");
			}
		}
	}
}
