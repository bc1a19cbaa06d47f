/*
 * Carries messages from the download work back to UpdateDownloadDialog on the handler's thread.
 * Code 1 rewrites the progress text from the owner's progress field, for example "正在下载:45%", and
 * code 2 shows a failure toast.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.utils.ToastUtils;

class DownloadProgressHandler extends Handler
{
	final UpdateDownloadDialog owner;
	DownloadProgressHandler(UpdateDownloadDialog owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			owner.progressText.setText("正在下载:" + owner.progress + "%");
			break;
		case 2:
			ToastUtils.show(owner.dialog.getContext(), "下载失败，请重试");
			break;
		// Any other code is ignored.
		default:
			break;
        }
		super.handleMessage(message);
	}
}
