package com.zenretro.niubizhuan.view;

import android.view.View;
import android.widget.EditText;

import com.zenretro.niubizhuan.R;

class ChaiHongBaoContactClickListener implements View.OnClickListener {

	private final boolean flag;
	
	final ChaiHongBaoActivity activity;

	ChaiHongBaoContactClickListener(ChaiHongBaoActivity activity, boolean flag) {
		this.activity = activity;
		this.flag = flag;
	}

	public void onClick(View v) {
		if(flag) {
			new ChaiHongBaoHongBaoRequest(activity);
		} else {
			EditText edit = (EditText)activity.findViewById(R.id.help_qq2_value_edit);
			String qq = edit.getText().toString().trim();
			new HongbaoOpenTask(activity, "qq", qq);
		}
	}

}
