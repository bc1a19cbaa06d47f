/*
 * Requests action kefuqq as soon as it is constructed. A non-empty reply is stored in
 * activity.qqNumber, which HelpQqClickListener dials, and is shown in contact_qq.
 */
package com.zenretro.niubizhuan.view;

import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.api.RequestParams;

class HelpKefuQqTask extends HttpTask {

	final HelpActivity activity;

	public HelpKefuQqTask(HelpActivity activity) {
		this.activity = activity;
		request(activity.mContext, RequestParams.build(activity.mContext, "kefuqq"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {
		// A null result leaves the earlier number and text in place.
		if(result != null) {
			if(!result[0].equals("")) {
				activity.qqNumber = result[0];
				TextView tv = (TextView)activity.findViewById(R.id.contact_qq);
				tv.setText(activity.qqNumber);
			}
		}
	}

}
