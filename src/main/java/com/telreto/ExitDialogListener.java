/*
 * Positive-button handler for the exit prompt: any click finishes the PointsActivity it was built
 * with, whatever button index arrives.
 */
package com.telreto;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener{
	
	final PointsActivity activity;
	
	ExitDialogListener(PointsActivity mActivity){
		this.activity = mActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
