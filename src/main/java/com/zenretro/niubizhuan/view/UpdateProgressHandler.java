/*
 * Handles ApkDownloadThread's messages on the handler's thread. Message 1 writes the current
 * progress percent into progressText, 2 calls installApk, and 3 shows a download-failed toast.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.utils.ToastUtils;

class UpdateProgressHandler extends Handler {
	final UpdateManager updateManager;

	UpdateProgressHandler(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updateManager.progressText.setText("正在下载:" + updateManager.progress + "%");
			break;
		case 2:
			updateManager.installApk();
			break;
		case 3:
			ToastUtils.show(updateManager.context, "下载失败，请重试");
			break;
		}
	}
}
