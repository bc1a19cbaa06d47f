/*
 * Shares a web page to a WeChat chat when clicked, reading the "wechat" entry in shareMap to
 * choose between the default share, a notice and a configured share.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ShareHelper;

import java.util.HashMap;

class WechatShareClickListener implements View.OnClickListener {
	final DoShareActivity activity;
	WechatShareClickListener(DoShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		HashMap map = activity.shareMap.get("wechat");
		if(map==null){
			// With no entry, the activity's shareTo handles "Wechat"; a non-empty tip is shown
			// instead of sharing.
			activity.shareTo("Wechat");
		} else if (!map.get("tip").equals("")) {
			activity.showToast(String.valueOf(map.get("tip")));
		}else{
			// The image is cached before sending, and the page goes out with scene argument 0,
			// where the moments listener passes 1.
			ShareHelper.cacheShareImage(activity.mContext, String.valueOf(map.get("img")));
			ShareHelper.shareWebpageToWeChat(activity.mContext, 0, String.valueOf(map.get("url")), String.valueOf(map.get("title")), String.valueOf(map.get("content")));
		}
	}
}
