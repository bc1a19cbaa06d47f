package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdateConfirmListener implements View.OnClickListener {
	final UpdateActivity updateActivity;

	UpdateConfirmListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onClick(View v) {
		UpdateActivity.updateVersion = UpdateActivity.updateContent;
		if (!UpdateActivity.autoDownload) {
			updateActivity.showDownloadDialog();
		} else {
			Uri uri = Uri.parse(UpdateActivity.updateVersion);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			updateActivity.context.startActivity(intent);
		}
	}
}
