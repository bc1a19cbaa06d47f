/*
 * Handles a click on the Sina Weibo share control using the activity's "sinaweibo" entry in
 * shareMap: with no entry it falls back to shareTo, otherwise it shows the entry's tip or shares
 * its content.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ShareHelper;

import java.util.HashMap;

class SinaWeiboShareClickListener implements View.OnClickListener {
	final DoShareActivity activity;
	SinaWeiboShareClickListener(DoShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		HashMap map= activity.shareMap.get("sinaweibo");
		if(map==null){
			activity.shareTo("SinaWeibo");
		} else if (!map.get("tip").equals("")) {
			activity.showToast(String.valueOf(map.get("tip")));
		}else{
			ShareHelper.cacheShareImage(activity.mContext, String.valueOf(map.get("img")));
			ShareHelper.shareViaOneKeyShare(activity.mContext, "SinaWeibo", String.valueOf(map.get("url")), String.valueOf(map.get("title")), String.valueOf(map.get("content")));
		}
	}
}
