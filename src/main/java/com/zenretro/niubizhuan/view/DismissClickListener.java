/*
 * Dismisses the owner's dialog and sets installStarted, which DownloadThread checks after each
 * write to stop copying.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final UpdateDownloadDialog owner;

	DismissClickListener(UpdateDownloadDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		owner.installStarted = true;
	}

}
