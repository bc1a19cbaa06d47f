/*
 * Posts the given params as a multipart request to the figure URL endpoint, off the UI thread.
 * Whatever string post returns goes unchecked to SettingActivity's handler as message what 2.
 */
package com.zenretro.niubizhuan.view;

import android.os.Message;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.MultipartUploader;

import java.util.Map;

class FigureUrlFetcher implements Runnable {
	final SettingActivity settingActivity;
	private final Map params;

	FigureUrlFetcher(SettingActivity settingActivity, Map params) {
		this.settingActivity = settingActivity;
		this.params = params;
	}

	@Override
	public void run() {
		String result = MultipartUploader.post("http://api.example/shell/figureurl_qq.php",
				RequestParams.baseParams(settingActivity.mContext), params);
		Message m = new Message();
		m.obj = result;
		m.what = 2;
		settingActivity.handler.sendMessage(m);
	}
}
