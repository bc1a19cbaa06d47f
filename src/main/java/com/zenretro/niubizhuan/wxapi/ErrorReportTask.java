/*
 * Sends a login-failure report to the app's server, with the message, the base request parameters
 * and the phone info; no onResult is overridden, so the reply is not read here.
 */
package com.zenretro.niubizhuan.wxapi;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.DeviceUtils;

import java.util.Map;

class ErrorReportTask extends HttpTask {

	final WXEntryActivity activity;

	public ErrorReportTask(WXEntryActivity activity, String msg) {
		this.activity = activity;
		// Any exception while building or sending the report is swallowed, so filing a report
		// never interrupts the caller's own failure handling.
		try {
			Map<String, String> param = RequestParams.baseParams(activity.mContext);
			param.put("act", "login_error");
			param.put("error_msg", msg);
			param.put("phoneinfo", DeviceUtils.getPhoneInfo(activity.mContext));
			request(activity.mContext, param);
			send(false);
		} catch (Exception e) {
		}
	}
}
