package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ShareHelper;

class WeiXinShareSessionListener implements View.OnClickListener {
	
	final WeiXinShareActivity activity;
	
	private final String shareUrl;
	private final String shareTitle;
	private final String shareContent;
	
	WeiXinShareSessionListener(WeiXinShareActivity activity, String shareTitle, 
			String shareContent, String shareUrl) {
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.shareWebpageToWeChat(activity.mContext, 0, shareTitle, shareContent, shareUrl);
	}

}
