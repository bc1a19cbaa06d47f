/*
 * Dialog key listener that consumes the search key by returning true. Every other key returns
 * false and goes on to normal handling.
 */
package com.zenretro.niubizhuan.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateKeyListener implements DialogInterface.OnKeyListener {
	final UpdateManager updateManager;

	UpdateKeyListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
