/*
 * Copies a share link to the clipboard when clicked, or shows a notice instead, based on the
 * "lianjie" entry in the activity's shareMap.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.BitmapUtils;

import java.util.HashMap;

class LinkShareClickListener implements View.OnClickListener {
	final DoShareActivity activity;
	LinkShareClickListener(DoShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		HashMap map = activity.shareMap.get("lianjie");
		if(map==null){
			BitmapUtils.copyToClipboard(activity.mContext, activity.getShowToastView(), activity.getString(R.string.do_share_content)+">>"+"http://www.app-site.example/"+(activity.getUserMap().containsKey("uid")?"?id="+activity.getUserMap().get("uid"):""));
		}else if (!map.get("tip").equals("")) {
			activity.showToast(String.valueOf(map.get("tip")));
		}else{
			BitmapUtils.copyToClipboard(activity.mContext, activity.getShowToastView(), String.valueOf(map.get("content"))+String.valueOf(map.get("url")));
		}
	}
	
}
