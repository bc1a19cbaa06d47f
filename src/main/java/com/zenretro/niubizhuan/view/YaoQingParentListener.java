/*
 * Opens the user cached under parentCacheKey, or starts ParentInviteLoader when nothing is cached.
 * A cached list must hold at least one entry, because only its first map is used.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.cache.UserCache;

import java.util.ArrayList;
import java.util.HashMap;

class YaoQingParentListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingParentListener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final ArrayList<HashMap<String, Object>> data = UserCache.get(activity.parentCacheKey);
		if(data == null){
			new ParentInviteLoader(activity);
		}else{
			activity.openUserDetail(data.get(0));
		}
	}
	
}
