/*
 * Points the shared downloadUrl at quickUpdateUrl and then opens the download dialog, where the
 * confirm listener uses updateUrl instead.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

class UpdateSelectListener implements View.OnClickListener {
	final UpdateManager updateManager;

	UpdateSelectListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void onClick(View v) {
		UpdateManager.downloadUrl = UpdateManager.quickUpdateUrl;
		updateManager.showDownloadDialog();
	}
}
