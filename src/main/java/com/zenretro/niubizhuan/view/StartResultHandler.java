/*
 * Handles the start screen's what-1 message by reading the "start" config from ConfigsDBHelper.
 * When that value is "1" it finishes StartActivity into MainActivity, and otherwise into
 * WelComeActivity. Other message codes are ignored.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.db.ConfigsDBHelper;

class StartResultHandler extends Handler {
	final StartActivity startActivity;

	StartResultHandler(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ConfigsDBHelper database = ConfigsDBHelper
					.getInstance(startActivity.mContext);
			String app_guide = database.getConfig("start");
			// Calling equals directly on the value requires getConfig to return non-null for
			// "start".
			if (app_guide.equals("1")) {
				startActivity.startActivityFinish(MainActivity.class);
			} else {
				startActivity.startActivityFinish(WelComeActivity.class);
			}
			break;
		}
	}
}
