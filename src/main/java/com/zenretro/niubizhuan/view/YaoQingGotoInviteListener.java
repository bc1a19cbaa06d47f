/*
 * Restores the first-tab look of the invite screen. It passes two groups of view ids to the
 * activity's setGoneVisibility, colours the first tab text dark gray and the second light gray,
 * and never reads the clicked view.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;

class YaoQingGotoInviteListener implements View.OnClickListener {
	
	final YaoQingActivity activity;
	
	YaoQingGotoInviteListener(YaoQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setGoneVisibility(new int[]{R.id.yaoqing_level_1_1,R.id.yaoqing_level_1},
				new int[]{R.id.yaoqing_level_1_2,R.id.yaoqing_level_2});
		((TextView)activity.findViewById(R.id.yaoqing_first_tab_text)).setTextColor(activity.getResources().getColor(R.color.dark_gray));
		((TextView)activity.findViewById(R.id.yaoqing_second_tab_text)).setTextColor(activity.getResources().getColor(R.color.lightgray));
	}

}
