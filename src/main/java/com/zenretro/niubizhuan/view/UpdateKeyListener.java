package com.zenretro.niubizhuan.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateKeyListener implements DialogInterface.OnKeyListener {
	final UpdateActivity updateActivity;

	UpdateKeyListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
