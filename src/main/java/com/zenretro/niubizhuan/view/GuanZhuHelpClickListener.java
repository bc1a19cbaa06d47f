/*
 * Click handler that opens a fixed help question page in WebDetailActivity by passing its address
 * as the "url" extra. It opens the same page whichever view was clicked.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class GuanZhuHelpClickListener implements View.OnClickListener {

	final GuanZhuActivity activity;

	GuanZhuHelpClickListener(GuanZhuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, WebDetailActivity.class);
		intent.putExtra("url", "http://help.example/?m=question&a=detail&question_id=9");
		activity.startActivity(intent);
	}

}
