/*
 * Welcome screen that stores start = "1" in the config table as soon as it loads, ignoring any
 * storage error, and hands the start button to WelcomeEnterListener.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;

// 首次启动的欢迎页
public class WelComeActivity extends BaseActivity {

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		try {
			ConfigsDBHelper.getInstance(mContext).setConfig("start", "1");
		} catch (Exception e) {
		}
		findViewById(R.id.start_btn).setOnClickListener(new WelcomeEnterListener(this));
	}
}
