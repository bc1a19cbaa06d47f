package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.ShareHelper;

class ShareWeiboListener implements View.OnClickListener {
	final ShareActivity shareActivity;
	private final String title;
	private final String content;
	private final String imageUrl;

	ShareWeiboListener(ShareActivity shareActivity, String title,
			String content, String imageUrl) {
		this.shareActivity = shareActivity;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View view) {
		ShareHelper.shareViaOneKeyShare(shareActivity.mContext, "SinaWeibo", title, content,
				imageUrl);
	}
}
