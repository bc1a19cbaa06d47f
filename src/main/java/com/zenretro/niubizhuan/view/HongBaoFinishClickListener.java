/*
 * Click handler that passes RESULT_OK to HongBaoActivity.setResultFinish whenever the view it is
 * attached to is clicked.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

class HongBaoFinishClickListener implements View.OnClickListener {

	final HongBaoActivity activity;

	HongBaoFinishClickListener(HongBaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResultFinish(Activity.RESULT_OK);
	}

}
