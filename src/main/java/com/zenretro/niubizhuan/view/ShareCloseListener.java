/*
 * Click listener that closes the share screen by finishing ShareActivity, with no result set.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {
	final ShareActivity shareActivity;

	ShareCloseListener(ShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}

	@Override
	public void onClick(View view) {
		shareActivity.finish();
	}
}
