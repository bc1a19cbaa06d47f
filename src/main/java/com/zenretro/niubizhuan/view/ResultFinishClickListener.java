/*
 * Click handler that passes RESULT_OK to GuanZhuActivity.setResultFinish whenever the view it is
 * attached to is clicked.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.view.View;

class ResultFinishClickListener implements View.OnClickListener {

	final GuanZhuActivity activity;

	ResultFinishClickListener(GuanZhuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResultFinish(Activity.RESULT_OK);
	}

}
