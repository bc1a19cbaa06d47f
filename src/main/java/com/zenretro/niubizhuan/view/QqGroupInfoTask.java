/*
 * Requests "qqqun" info for LinkActivity. It stores the reply's url in qrUrl, which
 * LinkClickListener opens, and shows the name in qrGroup.
 */
package com.zenretro.niubizhuan.view;

import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;

class QqGroupInfoTask extends HttpTask {

	final LinkActivity activity;

	public QqGroupInfoTask(LinkActivity activity) {

		this.activity = activity;

		request(activity.mContext, RequestParams.build(activity.mContext, "qqqun"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {

		if (result != null) {

			// Response format: "<url>|<group name>"
			String[] qrInfo = result[0].split("\\|");

			// A null result, or a reply that does not split into exactly two parts, leaves qrUrl
			// and the label unchanged.
			if (qrInfo.length == 2) {

				activity.qrUrl = qrInfo[0];

				((TextView) activity.findViewById(R.id.qrGroup)).setText(qrInfo[1]);
			}

		}
	}
}
