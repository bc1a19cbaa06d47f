/*
 * Body of HongBaoLoadTask's background thread. It builds the base parameters, sets act to
 * qiang_hongbao, then builds and sends the request on that thread.
 */
package com.zenretro.niubizhuan.view;

import java.util.Map;

import com.zenretro.niubizhuan.api.RequestParams;

class HongBaoLoadRunnable implements Runnable {

	final HongBaoLoadTask task;

	HongBaoLoadRunnable(HongBaoLoadTask task) {
		this.task = task;
	}

	public void run() {
		Map<String, String> params = RequestParams.baseParams(task.activity.mContext);
		params.put("act", "qiang_hongbao");
		task.request(task.activity.mContext, params);
		task.send(false);
	}

}
