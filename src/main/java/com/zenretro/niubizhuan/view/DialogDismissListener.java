/*
 * Click handler that only dismisses the dialog it was given when its view is tapped.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissListener implements OnClickListener {
	
	private final AlertDialog dialog;
	final PhbDetailActivity activity;
	
	DialogDismissListener(final PhbDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
