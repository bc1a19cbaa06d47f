/*
 * Fetches the hongbao list as soon as it is constructed and saves it in AdCache. Each top-level
 * value of the JSON reply is parsed again into its own map under the same key. A reply with a code
 * key is an error whose msg is shown instead.
 */
package com.zenretro.niubizhuan.view;

import java.util.HashMap;
import java.util.Set;

import com.zenretro.niubizhuan.cache.AdCache;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.utils.JsonUtils;

class HongBaoListTask extends HttpTask {

	final HongBaoActivity activity;

	public HongBaoListTask(HongBaoActivity activity) {
		this.activity = activity;
		request(activity.mContext, RequestParams.build(activity.mContext, "hongbao"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		// A null or empty result is dropped silently, and AdCache keeps its earlier contents.
		if(result == null || result.length <= 0) { return; }
		try {
			HashMap<String, Object> map = JsonUtils.toMap(JsonUtils.parse(result[0]));
			if(!map.containsKey("code")) {
				HashMap<String, HashMap<String, Object>> maps = new HashMap<String, HashMap<String, Object>>();
				Set<String> set = map.keySet();
				for(String key : set) {
					// String.valueOf turns each nested value back into text so that it can be
					// parsed into a map of its own.
					maps.put(key, JsonUtils.toMap(JsonUtils.parse(String.valueOf(map.get(key)))));
				}
				AdCache.save(maps);
			} else {
				activity.showToast(String.valueOf(map.get("msg")));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
