/*
 * Copies the share text to the clipboard through BitmapUtils.copyToClipboard, passing
 * ShareActivity's toast view along. The URL is appended with no separator, so content "abc" and
 * url "xyz" copy as "abcxyz".
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.BitmapUtils;

class ShareCopyListener implements View.OnClickListener {
	final ShareActivity shareActivity;
	private final String content;
	private final String url;

	ShareCopyListener(ShareActivity shareActivity, String content, String url) {
		this.shareActivity = shareActivity;
		this.content = content;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		BitmapUtils.copyToClipboard(shareActivity.mContext,
				shareActivity.getShowToastView(), content + url);
	}
}
