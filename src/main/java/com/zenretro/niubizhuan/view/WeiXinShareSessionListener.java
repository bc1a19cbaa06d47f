/*
 * Shares a web page to WeChat on click, using the URL, title and content fixed at construction and
 * passing 0 as the second argument. WeiXinShareTimelineListener is identical apart from passing 1.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ShareHelper;

class WeiXinShareSessionListener implements View.OnClickListener {
	
	final WeiXinShareActivity activity;
	
	private final String shareContent;
	private final String shareUrl;
	private final String shareTitle;
	
	WeiXinShareSessionListener(WeiXinShareActivity activity, String shareUrl, 
			String shareTitle, String shareContent) {
		this.activity = activity;
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.shareWebpageToWeChat(activity.mContext, 0, shareUrl, shareTitle, shareContent);
	}

}
