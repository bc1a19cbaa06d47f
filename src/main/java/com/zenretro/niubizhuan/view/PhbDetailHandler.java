/*
 * Message handler that maps PhbDetailActivity's what codes 0, 1 and 2 to its visibility helpers
 * and ignores other codes. Unlike the notice screen, yuanbao is grouped with notice in case 1 and
 * with notice and loading in case 2, apart from ivRefresh.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;

class PhbDetailHandler extends Handler {

	final PhbDetailActivity activity;
	
	PhbDetailHandler(final PhbDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.setVisibility(new int[] {R.id.loading});
			break;
		case 1:
			this.activity.setGoneVisibility(new int[] {R.id.ivRefresh, R.id.loading}, new int[] {R.id.notice, R.id.yuanbao});
			break;
		case 2:
			this.activity.setGoneVisibility(new int[] {R.id.notice, R.id.loading, R.id.yuanbao}, new int[] {R.id.ivRefresh});
			break;
		}
		super.handleMessage(msg);
	}
}
