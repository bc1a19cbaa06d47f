/*
 * Body of GuanZhuLoadTask's background thread. It builds the base parameters, sets act to guanzhu,
 * then builds and sends the request on that thread.
 */
package com.zenretro.niubizhuan.view;

import java.util.Map;

import com.zenretro.niubizhuan.api.RequestParams;

class GuanZhuLoadRunnable implements Runnable {

	final GuanZhuLoadTask task;

	GuanZhuLoadRunnable(GuanZhuLoadTask task) {
		this.task = task;
	}

	public void run() {
		Map<String, String> params = RequestParams.baseParams(task.activity.mContext);
		params.put("act", "guanzhu");
		task.request(task.activity.mContext, params);
		task.send(false);
	}

}
