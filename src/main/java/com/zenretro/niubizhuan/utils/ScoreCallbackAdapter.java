/*
 * Callback registered for the guomeng wall that shows a reward toast on the manager's stored
 * context when a task succeeds, ignoring both arguments.
 */
package com.zenretro.niubizhuan.utils;

import android.content.Context;

import cn.gm.tasklist.GMScoreCallBack;

class ScoreCallbackAdapter implements GMScoreCallBack {
	final OfferWallManager manager;

	ScoreCallbackAdapter(OfferWallManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(Context context, String imei) {
		ToastUtils.show(
				manager.context,
				"恭喜您完成任务，您已获得相应的奖励。");

	}
}
