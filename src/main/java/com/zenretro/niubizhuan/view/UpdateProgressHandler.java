package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.utils.ToastUtils;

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
		case 3:
			ToastUtils.show(updateActivity.context, "下载失败，请重试");
			break;
		}
	}
}
