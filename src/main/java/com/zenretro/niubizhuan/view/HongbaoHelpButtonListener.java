/*
 * Click handler on PhbActivity that opens WebDetailActivity on a fixed help URL. The URL goes in
 * the "url" extra and "phb" goes in the "act" extra.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class HongbaoHelpButtonListener implements OnClickListener {

	final PhbActivity activity;
	
	HongbaoHelpButtonListener(final PhbActivity activity) {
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
