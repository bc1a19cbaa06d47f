/*
 * Shares to QQ when clicked, reading the "qq" entry in the activity's shareMap to choose between
 * the default share, a blocking notice and a configured share.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ShareHelper;

import java.util.HashMap;

class QqShareClickListener implements View.OnClickListener {
	final DoShareActivity activity;
	QqShareClickListener(DoShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		HashMap map = activity.shareMap.get("qq");
		// With no server entry, the activity's own shareTo for "QQ" is used.
		if(map==null){
			activity.shareTo("QQ");
		} else if (!map.get("tip").equals("")) {
			activity.showToast(String.valueOf(map.get("tip")));
		}else{
			// The configured image is cached first, and then the URL, title and content are passed
			// to the one-key share for "QQ".
			ShareHelper.cacheShareImage(activity.mContext, String.valueOf(map.get("img")));
			ShareHelper.shareViaOneKeyShare(activity.mContext, "QQ", String.valueOf(map.get("url")), String.valueOf(map.get("title")), String.valueOf(map.get("content")));
		}
	}
}
