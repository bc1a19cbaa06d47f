/*
 * Finishes a DetailActivity with RESULT_OK through setResultFinish on every click of the bound
 * view, with no condition checked.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

class DetailCloseListener implements View.OnClickListener {
	
	final DetailActivity activity;
	
	DetailCloseListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResultFinish(Activity.RESULT_OK);
	}

}
