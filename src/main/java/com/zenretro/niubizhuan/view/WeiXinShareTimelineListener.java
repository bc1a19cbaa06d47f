package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ShareHelper;

/**
 * 朋友圈分享的点击事件
 * 
 *
 */
class WeiXinShareTimelineListener implements View.OnClickListener {
	
	final WeiXinShareActivity activity;
	
	private final String shareUrl;
	private final String shareTitle;
	private final String shareContent;
	
	WeiXinShareTimelineListener(WeiXinShareActivity activity, String shareTitle, 
			String shareContent, String shareUrl) {
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.shareWebpageToWeChat(activity.mContext, 1, shareTitle, shareContent, shareUrl);
	}

}
