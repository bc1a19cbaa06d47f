/*
 * Dismisses the progress dialog and sets downloadStopped, which ApkDownloadThread checks after
 * each written chunk to stop its loop.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class UpdateLaterListener implements View.OnClickListener {
	final UpdateManager updateManager;

	UpdateLaterListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void onClick(View v) {
		updateManager.progressDialog.dismiss();
		updateManager.downloadStopped = true;
	}
}
