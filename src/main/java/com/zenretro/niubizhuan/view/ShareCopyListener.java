package com.zenretro.niubizhuan.view;

import android.view.View;

import com.zenretro.niubizhuan.utils.BitmapUtils;

class ShareCopyListener implements View.OnClickListener {
	final ShareActivity shareActivity;
	private final String text;
	private final String suffix;

	ShareCopyListener(ShareActivity shareActivity, String text, String suffix) {
		this.shareActivity = shareActivity;
		this.text = text;
		this.suffix = suffix;
	}

	@Override
	public void onClick(View view) {
		BitmapUtils.copyToClipboard(shareActivity.mContext,
				shareActivity.getShowToastView(), new StringBuilder(
						String.valueOf(text)).append(suffix).toString());
	}
}
