/*
 * Click handler that finishes PhbActivity directly, without setting a result.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.view.View.OnClickListener;

class PhbCloseListener implements OnClickListener {

	final PhbActivity activity;
	
	PhbCloseListener(final PhbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
