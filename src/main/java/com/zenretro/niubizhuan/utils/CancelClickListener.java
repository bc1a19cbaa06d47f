/*
 * Dialog button handler that only closes the dialog it is attached to.
 */
package com.zenretro.niubizhuan.utils;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
