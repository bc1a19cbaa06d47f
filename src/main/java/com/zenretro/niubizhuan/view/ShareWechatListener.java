/*
 * Keeps the url, title and content given at construction and passes them to
 * ShareHelper.shareWebpageToWeChat with scene 0. ShareWechatTimelineListener is identical except
 * that it passes scene 1.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ShareHelper;

class ShareWechatListener implements View.OnClickListener {
	final ShareActivity shareActivity;
	private final String url;
	private final String title;
	private final String content;

	ShareWechatListener(ShareActivity shareActivity, String url,
			String title, String content) {
		this.shareActivity = shareActivity;
		this.url = url;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(View view) {
		ShareHelper.shareWebpageToWeChat(shareActivity.mContext, 0, url, title, content);
	}
}
