/*
 * Opens a WebDetailActivity on the business-card page, with act "wdmp", when clicked.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

/**
 * 我的名片的点击事件
 * 
 *
 */
class YaoQingBusinessCardListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingBusinessCardListener(YaoQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity.mContext, WebDetailActivity.class);
		String url = "http://app.example/?m=mingpian";
		// Adds the user's uid when the user map has one; for example, uid 42 gives
		// ...?m=mingpian&uid=42. Otherwise the bare URL is used.
		url = url + (activity.getUserMap().containsKey("uid") ? "&uid=" + activity.getUserMap().get("uid") : "");
		intent.putExtra("url", url);
		intent.putExtra("act", "wdmp");
		activity.startActivity(intent);
	}

}
