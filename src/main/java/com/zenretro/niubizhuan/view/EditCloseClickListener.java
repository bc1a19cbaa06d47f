/*
 * Close button that ends EditActivity through setResultFinish with RESULT_OK, so the caller gets a
 * success result even when nothing was submitted.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

class EditCloseClickListener implements View.OnClickListener {

	final EditActivity activity;
	
	EditCloseClickListener(EditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResultFinish(Activity.RESULT_OK);
	}

}
