package com.zenretro.niubizhuan.view;

import android.view.View;

class UpdateLaterListener implements View.OnClickListener {
	final UpdateActivity updateActivity;

	UpdateLaterListener(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onClick(View v) {
		updateActivity.progressDialog.dismiss();
		updateActivity.downloading = true;
	}
}
