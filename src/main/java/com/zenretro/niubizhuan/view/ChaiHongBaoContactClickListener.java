/*
 * Routes a contact-button click. With hasQq set, it starts a ChaiHongBaoHongBaoRequest. Otherwise
 * it passes the trimmed text of the qq edit field, tagged "qq", to a new HongbaoOpenTask.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.widget.EditText;

import com.zenretro.niubizhuan.R;

class ChaiHongBaoContactClickListener implements View.OnClickListener {

	/**
	 * Fixed at construction, so every click takes the same branch.
	 */
	private final boolean hasQq;
	
	final ChaiHongBaoActivity activity;

	ChaiHongBaoContactClickListener(ChaiHongBaoActivity activity, boolean hasQq) {
		this.activity = activity;
		this.hasQq = hasQq;
	}

	public void onClick(View v) {
		if(hasQq) {
			new ChaiHongBaoHongBaoRequest(activity);
		} else {
			EditText edit = (EditText)activity.findViewById(R.id.help_qq2_value_edit);
			String qq = edit.getText().toString().trim();
			new HongbaoOpenTask(activity, "qq", qq);
		}
	}

}
