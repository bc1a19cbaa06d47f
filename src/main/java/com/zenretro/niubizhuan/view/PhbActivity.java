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
		findViewById(R.id.phb_lr_day_button).setOnClickListener(
				new PhbDaySummaryListener(this));
		findViewById(R.id.phb_phb_day_button).setOnClickListener(
				new PhbDayRankListener(this));
		findViewById(R.id.phb_lr_week_button).setOnClickListener(
				new PhbWeekSummaryListener(this));
		findViewById(R.id.phb_phb_week_button).setOnClickListener(
				new PhbWeekRankListener(this));
		findViewById(R.id.phb_lr_month_button).setOnClickListener(
				new PhbMonthSummaryListener(this));
		findViewById(R.id.phb_phb_month_button).setOnClickListener(
				new PhbMonthRankListener(this));
		findViewById(R.id.hongbao_help_button).setOnClickListener(
				new HongbaoHelpButtonListener(this));
		new PhbPrizeLoadTask(this);
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.phb_activity);
	}
}
