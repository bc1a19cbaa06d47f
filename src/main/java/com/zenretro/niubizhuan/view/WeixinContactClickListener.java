/*
 * Copies the weixin value given at construction to the clipboard through
 * BitmapUtils.copyToClipboard. When the value is empty, it shows a not-filled-in toast worded by
 * whether activity.fromLxsj is "1".
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.BitmapUtils;

class WeixinContactClickListener implements View.OnClickListener {

	private final String weixin;
	
	final FUserActivity activity;

	WeixinContactClickListener(FUserActivity activity, String weixin) {
		this.activity = activity;
		this.weixin = weixin;
	}

	public void onClick(View v) {
		if(weixin.isEmpty()) {
			activity.showToast("您的" + ((activity.fromLxsj.equals("1")) ? "上线" : "好友") + "尚未填写微信");
		} else {
			BitmapUtils.copyToClipboard(activity.mContext, activity.getShowToastView(), weixin);
		}
	}

}
