package com.zenretro.niubizhuan.view;

import android.view.View;

class UpdateSelectListener implements View.OnClickListener {
	final UpdateActivity updateActivity;

	UpdateSelectListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onClick(View v) {
		UpdateActivity.updateVersion = UpdateActivity.updateTitle;
		updateActivity.showDownloadDialog();
	}
}
