/*
 * Timer task that refetches user info through UserInfoTask, but only when MainActivity already
 * holds a non-empty user map.
 */
package com.zenretro.niubizhuan.view;

import java.util.TimerTask;

class UserRefreshTask extends TimerTask {

	final MainActivity activity;

	UserRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getUserMap().size() > 0) {
			new UserInfoTask(activity);
		}
	}
}
