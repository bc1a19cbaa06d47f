package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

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
		default:
			break;
        }
		super.handleMessage(message);
	}
}
