/*
 * One of four tab buttons on PhbDetailActivity. Each one builds a new instance that carries the
 * current phbType and its own tab_type, since the screen takes its tab only from the launching
 * intent.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PhbReloadMonthListener implements OnClickListener {

	final PhbDetailActivity activity;
	
	PhbReloadMonthListener(final PhbDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Relaunches on tab 20001 with the same phb_type. The new instance reads the tab from its
		// intent, and the old one finishes without animation.
		Intent intent = new Intent(this.activity.mContext, PhbDetailActivity.class);
		// phbType is copied from the instance being replaced, so the same list stays shown across
		// the switch.
		intent.putExtra("phb_type", this.activity.phbType);
		intent.putExtra("tab_type", 20001);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(0, 0);
		this.activity.finish();
	}
}
