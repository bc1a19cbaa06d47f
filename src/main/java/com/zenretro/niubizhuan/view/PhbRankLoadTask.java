/*
 * HTTP task that, at construction, sends act "paihangbang", op "paiming", the activity's rankKey
 * as sub_op and rankIndex as day. A non-empty first reply string is written as-is into
 * paihangbang_top_wode_paiming. A null, empty or missing reply leaves that view unchanged.
 */
package com.zenretro.niubizhuan.view;

import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;

import java.util.Map;

/**
 * 加载我的排名
 */
class PhbRankLoadTask extends HttpTask {
	
	final PhbDetailActivity activity;

	public PhbRankLoadTask(final PhbDetailActivity activity) {
		this.activity = activity;
		Map<String, String> data = RequestParams.baseParams(this.activity.mContext);
		data.put("act", "paihangbang");
		data.put("op", "paiming");
		data.put("sub_op", this.activity.rankKey);
		data.put("day", String.valueOf(this.activity.rankIndex));
		this.request(this.activity.mContext, data);
		super.send(false);
	}

	@Override
	protected void onResult(String[] result) {
		if (result != null && result.length > 0) {
			String value = result[0];
			if (value != null && !value.equals("")) {
				TextView textView = (TextView)this.activity.findViewById(R.id.paihangbang_top_wode_paiming);
				textView.setText(value);
			}
		}
	}
}
