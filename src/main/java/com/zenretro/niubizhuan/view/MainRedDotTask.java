/*
 * Fetches red-dot flags from the server once and combines them with three flags from the local
 * config table to set the visibility of three dots on MainActivity. Constructing the object sends
 * the request, and onResult applies the reply.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;
import org.json.JSONObject;

import java.util.HashMap;

class MainRedDotTask extends HttpTask {

	final MainActivity activity;

	public MainRedDotTask(MainActivity activity) {
		this.activity = activity;

		request(activity.mContext, RequestParams.build(activity.mContext, "hongdian"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		try {

			if (result != null) {

				JSONObject info = JsonUtils.parse(result[0]);
				HashMap<String, Object> redDot = JsonUtils.toMap(info);

				boolean showNotice = false;
				boolean showGGNotice = false;

				for (String key : redDot.keySet()) {

					// String.valueOf lets both a string "1" and a number 1 match. For example,
					// {"a":0,"b":1} sets showNotice, while gg_show alone only sets showGGNotice.
					if (!key.equals("gg_show") && String.valueOf(redDot.get(key)).equals("1")) {
						showNotice = true;
					}

					if (key.equals("gg_show") && String.valueOf(redDot.get(key)).equals("1")) {
						showGGNotice = true;
					}
				}

				// A stored "0" means that section was already seen. The notice dot hides only when
				// the server flags nothing and all three values are "0".
				boolean wxHidden = ConfigsDBHelper.getInstance(activity.mContext).getConfig("wx_show").equals("0");
				boolean yqHidden = ConfigsDBHelper.getInstance(activity.mContext).getConfig("yq_show").equals("0");
				boolean jdbHidden = ConfigsDBHelper.getInstance(activity.mContext).getConfig("jdb_show").equals("0");

				if (!showNotice && wxHidden && yqHidden && jdbHidden) {
					activity.setGone(R.id.notice_dot);
				} else {
					activity.setVisibility(R.id.notice_dot);
				}

				if (!yqHidden) {
					activity.setVisibility(R.id.yq_dot);
				} else {
					activity.setGone(R.id.yq_dot);
				}

				if (showGGNotice) {
					activity.setVisibility(R.id.gg_dot);
				} else {
					activity.setGone(R.id.gg_dot);
				}
			}

		} catch (Exception e) {
			// A null result leaves every dot unchanged. Any exception while parsing or updating
			// views ends in this toast.
			activity.showToast("网络繁忙，请稍候重试");
		}
	}
}
