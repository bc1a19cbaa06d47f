/*
 * Changes the tab of PhbDetailActivity by starting a fresh instance with the current phbType and a
 * new tab_type, then closing this one. Every tab switch therefore rebuilds the screen from its
 * intent.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PhbReloadDayListener implements OnClickListener {

	final PhbDetailActivity activity;
	
	PhbReloadDayListener(final PhbDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Relaunches this screen on tab 20000 with the same phb_type. The zero transition after
		// startActivity suppresses the animation.
		Intent intent = new Intent(this.activity.mContext, PhbDetailActivity.class);
		intent.putExtra("phb_type", this.activity.phbType);
		intent.putExtra("tab_type", 20000);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(0, 0);
		// Without finish, the previous tab would stay on the back stack under the new one.
		this.activity.finish();
	}
}
