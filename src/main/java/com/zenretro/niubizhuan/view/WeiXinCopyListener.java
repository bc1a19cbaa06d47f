/*
 * Copies the WeiXinActivity's wxAccount, which WeiXinGzhLoadCallback fills in, to the clipboard on
 * click, passing along the activity's toast view.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.BitmapUtils;

class WeiXinCopyListener implements View.OnClickListener {
	
	final WeiXinActivity activity;
	
	WeiXinCopyListener(WeiXinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BitmapUtils.copyToClipboard(activity.mContext, activity.getShowToastView(), activity.wxAccount);
	}

}
