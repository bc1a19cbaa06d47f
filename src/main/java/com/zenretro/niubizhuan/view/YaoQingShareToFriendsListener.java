/*
 * Click handler that makes the given YaoQingActivity start DoShareActivity whenever the view it is
 * attached to is tapped.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class YaoQingShareToFriendsListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingShareToFriendsListener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(DoShareActivity.class);
	}
}
