/*
 * Key filter for the download progress dialog that consumes only the search key. Other keys get
 * default handling, where Back does nothing because that dialog is not cancelable.
 */
package com.zenretro.niubizhuan.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateProgressKeyListener implements DialogInterface.OnKeyListener {
	final UpdateManager updateManager;

	UpdateProgressKeyListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return false; // 默认返回 false
		}
	}
}
