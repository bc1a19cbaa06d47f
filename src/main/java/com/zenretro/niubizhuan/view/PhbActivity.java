/*
 * Ranking screen that wires a close button, a help button and six ranking buttons, then constructs
 * PhbPrizeLoadTask last.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.zenretro.niubizhuan.R;

@SuppressLint("HandlerLeak")
public class PhbActivity extends BaseActivity {
	@Override
	protected void onLoad(Bundle savedInstanceState) {
		// 返回
		findViewById(R.id.close_button).setOnClickListener(
				new PhbCloseListener(this));
		// The *_day ids carry the Renwu pair, the *_week ids the Haoyou pair and the *_month ids
		// the Fencheng pair. In each pair, the lr button gets the Day listener and the phb button
		// the Month listener.
		findViewById(R.id.phb_lr_day_button).setOnClickListener(
				new PhbRenwuDayListener(this));
		findViewById(R.id.phb_phb_day_button).setOnClickListener(
				new PhbRenwuMonthListener(this));
		findViewById(R.id.phb_lr_week_button).setOnClickListener(
				new PhbHaoyouDayListener(this));
		findViewById(R.id.phb_phb_week_button).setOnClickListener(
				new PhbHaoyouMonthListener(this));
		findViewById(R.id.phb_lr_month_button).setOnClickListener(
				new PhbFenchengDayListener(this));
		findViewById(R.id.phb_phb_month_button).setOnClickListener(
				new PhbFenchengMonthListener(this));
		findViewById(R.id.hongbao_help_button).setOnClickListener(
				new HongbaoHelpButtonListener(this));
		new PhbPrizeLoadTask(this);
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.phb_activity);
	}
}
