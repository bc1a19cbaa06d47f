/*
 * Opens WebDetailActivity with a fixed question page address in the "url" extra; nothing from the
 * clicked view or from activity state goes into it.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class QuestionDetailClickListener implements View.OnClickListener {

	final DuiHuanActivity activity;

	QuestionDetailClickListener(DuiHuanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity.mContext, WebDetailActivity.class);
		
		String url = "http://app.example/?m=question&a=detail&question_id=6";
		
		intent.putExtra("url", url);
		activity.startActivity(intent);
		
	}

}
