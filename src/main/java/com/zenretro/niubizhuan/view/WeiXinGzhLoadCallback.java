/*
 * Requests the "gongzhonghao" data for a WeiXinActivity as soon as it is constructed. It then
 * stores the first result in wxAccount, for WeiXinCopyListener, and shows it in both account text
 * views.
 */
package com.zenretro.niubizhuan.view;

import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;

class WeiXinGzhLoadCallback extends HttpTask {

	final WeiXinActivity activity;
	
	public WeiXinGzhLoadCallback(WeiXinActivity activity) {
		this.activity = activity;
		request(activity.mContext, RequestParams.build(activity.mContext, "gongzhonghao"));
		send(false);
	}
	
	@Override
	protected void onResult(String[] data) {
		if (data != null && data.length > 0) {
			activity.wxAccount = data[0];
			((TextView) activity.findViewById(R.id.weixin_wx_account)).setText(activity.wxAccount);
			((TextView) activity.findViewById(R.id.weixin_wx_account_2)).setText(activity.wxAccount);
		} else {
			// A null or empty result leaves wxAccount unchanged and shows a busy toast.
			activity.showToast("网络繁忙，请稍候重试");
		}
	}

}
