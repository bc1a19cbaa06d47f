/*
 * Opens the invite rules dialog through YaoQingActivity.showRuleDialog, which swallows any error
 * itself.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class YaoQingRuleListener implements View.OnClickListener {
	
	final YaoQingActivity activity;
	
	YaoQingRuleListener(YaoQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRuleDialog();
	}

}
