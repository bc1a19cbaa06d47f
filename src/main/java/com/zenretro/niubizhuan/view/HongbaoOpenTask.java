/*
 * HTTP task for ChaiHongBaoActivity that sends its request as soon as it is constructed. The
 * parameters come from RequestParams.create for the given act and op, plus savetype set to
 * "hongbao". A JSON reply with code "1" starts a ChaiHongBaoHongBaoRequest, and any other code
 * shows the reply's msg as a toast. A null reply or a parse failure shows a fixed network-busy
 * toast.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

class HongbaoOpenTask extends HttpTask {
	
	final ChaiHongBaoActivity activity;
	
	public HongbaoOpenTask(final ChaiHongBaoActivity activity, String act, String op) {
		this.activity = activity;
		Map<String, String> data = RequestParams.create(this.activity.mContext, act, op);
		data.put("savetype", "hongbao");
		this.request(this.activity.mContext, data);
		super.send(false);
	}

	@Override
	protected void onResult(String[] result) {
		if (result != null) {
			try {
				HashMap data = JsonUtils.toMap(JsonUtils.parse(result[0]));
				// A reply that parses but has no code key produces no toast and no follow-up
				// request.
				if (data.containsKey("code")) {
					if (data.get("code").equals("1")) {
						new ChaiHongBaoHongBaoRequest(this.activity);
					} else {
						this.activity.showToast(String.valueOf(data.get("msg")));
					}
				}
			} catch (Exception e) {
				this.activity.showToast("网络繁忙，请稍候重试");
			}
		} else {
			this.activity.showToast("网络繁忙，请稍候重试");
		}
	}
}
