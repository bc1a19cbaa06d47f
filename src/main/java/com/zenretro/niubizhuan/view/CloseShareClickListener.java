/*
 * Closes the share screen when the bound view is clicked, by finishing the activity passed in.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class CloseShareClickListener implements View.OnClickListener {
	final DoShareActivity activity;
	CloseShareClickListener(DoShareActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
