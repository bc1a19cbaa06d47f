/*
 * Click handler that opens activity.qrUrl as an intent data URI. If starting the activity throws,
 * for instance because no app handles that URI, it shows a toast instead.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HelpQqGroupClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpQqGroupClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse(activity.qrUrl));
			activity.startActivity(intent);
		} catch(Exception e) {
			activity.showToast("您尚未安装手Q或安装的版本不支持");
		}
	}

}
