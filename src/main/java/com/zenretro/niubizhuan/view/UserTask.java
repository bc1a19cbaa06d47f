/*
 * Requests the "user" record when constructed and passes it to the earning screen.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

class UserTask extends HttpTask {
	final ZhuanQianActivity activity;

	public UserTask(ZhuanQianActivity activity) {
		this.activity = activity;
		request(activity.mContext, RequestParams.build(activity.mContext, "user"));
		send(false);
	}

	@Override
	protected void onResult(String result[]) {
		if (result != null) {
			try {
				HashMap<String, Object> map = JsonUtils.toMap(JsonUtils.parse(result[0]));
				// An empty reply is ignored; a reply containing "code" is treated as an error and
				// only its "msg" is shown.
				if(map.size()>0){
					if (map.containsKey("code")) {
						activity.showToast(String.valueOf(map.get("msg")));
					} else {
						// Otherwise the whole map is handed to setUser. A null result produces no
						// toast here, unlike SignTask.
						activity.setUser(map);
					}
				}	
			} catch (Exception e) {
				activity.showToast("网络繁忙，请稍候重试");
			}
		}
	}
}
