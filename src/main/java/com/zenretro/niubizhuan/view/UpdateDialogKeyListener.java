package com.zenretro.niubizhuan.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
	final UpdateActivity updateActivity;

	UpdateDialogKeyListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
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
