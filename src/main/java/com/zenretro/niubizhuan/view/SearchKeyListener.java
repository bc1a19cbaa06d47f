/*
 * Dialog key listener that consumes the search key by returning true for it, and returns false for
 * every other key so those get normal handling.
 */
package com.zenretro.niubizhuan.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {

	final UpdateDownloadDialog owner;

	SearchKeyListener(UpdateDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
