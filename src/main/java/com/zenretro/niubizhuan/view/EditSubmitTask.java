/*
 * Sends one edited field and its value to the server and reports the reply on EditActivity. The
 * constructor builds the request with RequestParams.editParams and sends it at once. onResult
 * parses the JSON reply, shows its msg and reloads user info through UserInfoLoadTask.
 */
package com.zenretro.niubizhuan.view;

import java.util.HashMap;

import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.utils.JsonUtils;

class EditSubmitTask extends HttpTask {

	final EditActivity activity;

	public EditSubmitTask(EditActivity activity, String field, String value) {
		this.activity = activity;
		request(activity.mContext, RequestParams.editParams(activity.mContext, field, value));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		// A null result or a reply that fails to parse both end in the same retry-later toast.
		if(result != null) {
			try {
				HashMap<String, Object> map = JsonUtils.toMap(JsonUtils.parse(result[0]));
				// Only a reply that carries a code key is acted on; other JSON gets neither a
				// toast nor a reload.
				if(map.containsKey("code")) {
					activity.showToast(String.valueOf(map.get("msg")));
					new UserInfoLoadTask(activity);
				}
			} catch(Exception e) {
				activity.showToast("网络繁忙，请稍候重试");
			}
		} else {
			activity.showToast("网络繁忙，请稍候重试");
		}
	}

}
