/*
 * HTTP task that loads ranking rows for PhbDetailActivity. On construction it sends act
 * "paihangbang", the activity's rankKey as op and rankIndex as day. Each string in the reply is
 * parsed as JSON and appended to rankList, and the adapter is notified afterwards.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.Map;

/**
 * 加载排行榜列表
 */
class PhbListLoadTask extends HttpTask {
	
	final PhbDetailActivity activity;

	public PhbListLoadTask(final PhbDetailActivity activity) {
		this.activity = activity;
		Map<String, String> data = RequestParams.baseParams(this.activity.mContext);
		data.put("act", "paihangbang");
		data.put("op", this.activity.rankKey);
		data.put("day", String.valueOf(this.activity.rankIndex));
		this.request(this.activity.mContext, data);
		super.send(true);
	}

	@Override
	protected void onResult(String[] result) {
		// 加载排行列表信息
		if (result != null) {
			try {
				// Rows are appended, not replaced, so another load adds to whatever rankList
				// already holds.
				for (String json : result) {
					this.activity.rankList.add(JsonUtils.toMap(JsonUtils.parse(json)));
				}
				// onLoadFinished gets true only when the reply had at least one element.
				this.activity.onLoadFinished(result.length > 0);
				
				// 加载失败或其他情况
			} catch (Exception e) {
				this.activity.showNoData();
			}
			// The adapter is notified even after a parse failure, so rows appended before the
			// failing string still appear.
			this.activity.adapter.notifyDataSetChanged();
		} else {
			this.activity.showNoData();
		}
	}
}
