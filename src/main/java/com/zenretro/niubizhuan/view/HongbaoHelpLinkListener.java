/*
 * Does the same launch as the PhbActivity help button, but from PhbDetailActivity. It starts
 * WebDetailActivity with the fixed help URL under "url" and "phb" under "act", using the
 * activity's mContext.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class HongbaoHelpLinkListener implements OnClickListener {

	final PhbDetailActivity activity;
	
	HongbaoHelpLinkListener(final PhbDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity.mContext, WebDetailActivity.class);
		intent.putExtra("url", "http://app.example/help/hongbao_help.html");
		intent.putExtra("act", "phb");
		this.activity.startActivity(intent);
	}
}
