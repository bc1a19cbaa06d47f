/*
 * HTTP task that fills PhbActivity's reward labels from a "paihangbang_jiangli" request sent at
 * construction. The first reply string is read as a JSON object whose keys are R.id field names.
 * Each key is resolved to a view id through reflection and that TextView gets the value. Failures
 * only print a stack trace.
 */
package com.zenretro.niubizhuan.view;

import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 加载排行榜奖励文本
 */
class PhbPrizeLoadTask extends HttpTask {
	
	final PhbActivity activity;

	public PhbPrizeLoadTask(final PhbActivity activity) {
		this.activity = activity;
		super.request(this.activity.mContext, RequestParams.build(this.activity.mContext, "paihangbang_jiangli")); // 加载奖励信息
		super.send(false);
	}

	@Override
	protected void onResult(String[] result) {
		try {
			if (result != null) {
				HashMap<String, Object> prize = JsonUtils.toMap(JsonUtils.parse(result[0]));
				Iterator<String> iterator = prize.keySet().iterator();
				while (iterator.hasNext()) {
					// Each key must name a static R.id field. An unknown key throws
					// NoSuchFieldException from the lookup below and ends the loop, so keys not
					// yet reached keep their old text.
					String key = iterator.next();
					String value = String.valueOf(prize.get(key));
					// 返回的键名即为控件的 R.id 名称
					Field keyField = R.id.class.getDeclaredField(key);
					int id = keyField.getInt(null);
					TextView textView = (TextView)this.activity.findViewById(id);
					textView.setText(value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
