/*
 * On click, opens a fixed mqqwpa chat URI with ACTION_VIEW. If no app can handle it, the exception
 * is caught and a toast is shown.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class QqChatClickListener implements View.OnClickListener {

	final LinkActivity activity;

	QqChatClickListener(LinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1";
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
		} catch (Exception e) {
			activity.showToast("您尚未安装手Q或安装的版本不支持");
		}
	}
}
