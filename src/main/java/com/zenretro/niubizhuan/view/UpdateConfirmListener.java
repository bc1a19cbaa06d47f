/*
 * Confirm button of the update dialog. It first copies updateUrl into the shared downloadUrl. When
 * autoDownload is false it shows UpdateManager's download dialog. When autoDownload is set it
 * hands the URL to an ACTION_VIEW intent for another app to open.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdateConfirmListener implements View.OnClickListener {
	final UpdateManager updateManager;

	UpdateConfirmListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void onClick(View v) {
		UpdateManager.downloadUrl = UpdateManager.updateUrl;
		if (!UpdateManager.autoDownload) {
			updateManager.showDownloadDialog();
		} else {
			Uri uri = Uri.parse(UpdateManager.downloadUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			updateManager.context.startActivity(intent);
		}
	}
}
