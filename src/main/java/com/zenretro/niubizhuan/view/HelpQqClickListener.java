/*
 * Opens a chat with activity.qqNumber through the mqqwpa URI. If no installed app handles the URI,
 * startActivity throws and a toast is shown instead.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HelpQqClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpQqClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + activity.qqNumber + "&version=1";
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch(Exception e) {
			activity.showToast("您尚未安装手Q或安装的版本不支持");
		}
	}

}
