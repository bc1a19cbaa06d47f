/*
 * Click handler that finishes PhbDetailActivity with no result set.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.view.View.OnClickListener;

class PhbFinishListener implements OnClickListener {

	final PhbDetailActivity activity;
	
	PhbFinishListener(final PhbDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
