/*
 * Trades a WeChat authorization code for an access token and openid, then passes both to
 * UserInfoTask. An errcode in the reply, or any failure while reading it, files an ErrorReportTask
 * and ends the activity through showFinish.
 */
package com.zenretro.niubizhuan.wxapi;

import com.baidu.mobstat.StatService;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

class AccessTokenTask extends HttpTask {

	final WXEntryActivity activity;

	public AccessTokenTask(WXEntryActivity activity, String code) {
		this.activity = activity;
		// The three %s slots of access_token_url take the app id, the secret and the code, in that
		// order.
		String url = String.format(WXEntryActivity.access_token_url,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
		request(activity.mContext, new HashMap<String, String>());
		execute(false, url);
	}

	@Override
	protected void onResult(String[] result) {
		try {
			// A null result array throws here and falls into the catch, so a missing reply ends
			// the same way as malformed JSON.
			HashMap<?, ?> map = JsonUtils.toMap(JsonUtils.parse(result[0]));
			if (map.containsKey("errcode")) {
				StatService.onEvent(activity.mContext, "errorweixin","微信授权出错");
				new ErrorReportTask(activity, "获取access_token:getAccessTokenTask;错误:"
						+ map.get("errcode") + ",错误消息:" + map.get("errmsg"));
				activity.showFinish("微信授权失败");
			} else {
				new UserInfoTask(activity, String.valueOf(map.get("openid")),
						String.valueOf(map.get("access_token")));
			}
		} catch (Exception e) {
			new ErrorReportTask(activity, "获取access_token返回异常:getAccessTokenTask");
			StatService.onEvent(activity.mContext, "errorweixin","微信授权出错");
			activity.showFinish("微信授权失败");
		}
	}
}
