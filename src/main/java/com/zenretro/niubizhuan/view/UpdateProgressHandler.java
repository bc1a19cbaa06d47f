package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

class UpdateProgressHandler extends Handler {
	final UpdateActivity updateActivity;

	UpdateProgressHandler(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updateActivity.progressText.setText(new StringBuilder(
					"正在下载:").append(updateActivity.progress).append("%").toString());
			break;
		case 2:
			updateActivity.installApk();
			break;
		}
	}
}
