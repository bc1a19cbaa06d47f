/*
 * Fetches the WeChat profile for an openid and token, then passes the nickname and avatar URL to
 * LoginTask along with the same openid and token. Errors are reported and end the activity, as in
 * AccessTokenTask.
 */
package com.zenretro.niubizhuan.wxapi;

import com.baidu.mobstat.StatService;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

class UserInfoTask extends HttpTask {

	final WXEntryActivity activity;
	/**
	 * openId and accessToken are kept because the userinfo reply is read only for nickname and
	 * headimgurl.
	 */
	private String openId;
	private String accessToken;

	public UserInfoTask(WXEntryActivity activity, String openid,
			String access_token) {
		this.activity = activity;
		// Mind the argument order: access_token fills the first %s of snsapi_userinfo_url and
		// openid fills the second.
		String url = String.format(WXEntryActivity.snsapi_userinfo_url,access_token, openid);
		this.openId = openid;
		this.accessToken = access_token;
		request(activity.mContext, new HashMap<String, String>());
		execute(false, url);
	}

	@Override
	protected void onResult(String[] result) {
		try {
			HashMap<?, ?> map = JsonUtils.toMap(JsonUtils.parse(result[0]));
			if (map.containsKey("errcode")) {
				new ErrorReportTask(activity, "到微信获取用户数据:getUserInfoTask;错误:"
						+ map.get("errcode") + ",错误消息:" + map.get("errmsg"));
				StatService.onEvent(activity.mContext, "errorweixin","微信授权出错");
				activity.showFinish("微信授权失败");
			} else {
				// String.valueOf turns a missing field into the text null rather than failing.
				new LoginTask(activity, String.valueOf(map.get("nickname")),
						String.valueOf(map.get("headimgurl")), openId,
						accessToken);
			}
		} catch (Exception e) {
			StatService.onEvent(activity.mContext, "errorweixin","微信授权出错");
			new ErrorReportTask(activity, "到微信获取用户数据返回异常:getUserInfoTask");
			activity.showFinish("微信授权失败");
		}
	}
}
