/*
 * Requests action qqqun as soon as it is constructed and splits the single reply string on the
 * pipe character.
 */
package com.zenretro.niubizhuan.view;

import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.api.RequestParams;

class HelpQqGroupTask extends HttpTask {

	final HelpActivity activity;

	public HelpQqGroupTask(HelpActivity activity) {
		this.activity = activity;
		request(activity.mContext, RequestParams.build(activity.mContext, "qqqun"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		if(result != null) {
			// The pipe is escaped because split takes a regular expression. Exactly two parts are
			// required: "a|123" sets qrUrl to "a" and shows "123". Any other count changes
			// nothing.
			String[] tempArray = result[0].split("\\|");
			if(tempArray.length == 2) {
				activity.qrUrl = tempArray[0];
				TextView tv = (TextView)activity.findViewById(R.id.group_number);
				tv.setText(tempArray[1]);
			}
		}
	}

}
