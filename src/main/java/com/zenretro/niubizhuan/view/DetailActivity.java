/*
 * Fills seven summary TextViews from the cached user map and attaches a listener to each of eight
 * controls. Any exception stops the remaining setup and shows a toast.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;

public class DetailActivity extends BaseActivity {
	@Override
	protected void onLoad(Bundle savedInstanceState) {
		// Each field shows its user-map value through String.valueOf, so a stored null appears as
		// the text null and an absent key gives an empty field. getUserMap is called twice for
		// each field.
		try {
			((TextView) findViewById(R.id.detail_jrkr)).setText(getUserMap()
					.containsKey("") ? String.valueOf(getUserMap().get(
					"")) : "");
			((TextView) findViewById(R.id.detail_jryl)).setText(getUserMap()
					.containsKey("") ? String.valueOf(getUserMap().get(
					"")) : "");
			((TextView) findViewById(R.id.detail_cqyl)).setText(getUserMap()
					.containsKey("") ? String.valueOf(getUserMap().get(
					"")) : "");
			((TextView) findViewById(R.id.detail_jrqd)).setText(getUserMap()
					.containsKey("") ? String.valueOf(getUserMap().get(
					"")) : "");
			((TextView) findViewById(R.id.detail_jrsr)).setText(getUserMap()
					.containsKey("") ? String.valueOf(getUserMap().get(
					"")) : "");
			((TextView) findViewById(R.id.detail_qszq)).setText(getUserMap()
					.containsKey("") ? String.valueOf(getUserMap().get(
					"")) : "");
			((TextView) findViewById(R.id.detail_zj)).setText(getUserMap()
					.containsKey("") ? String.valueOf(getUserMap().get(
					"")) : "");
			// Listeners are attached after the texts, so a failure while filling any text leaves
			// all eight controls without listeners.
			findViewById(R.id.close).setOnClickListener(
					new DetailCloseListener(this));
			findViewById(R.id.detail_faquan).setOnClickListener(
					new OpenDetailListClickListener(this));
			findViewById(R.id.fhbsl).setOnClickListener(
					new FaHongbaoClickListener(this));
			findViewById(R.id.detail_yyyl).setOnClickListener(
					new QiangHongbaoClickListener(this));
			findViewById(R.id.detail_jrqd_img).setOnClickListener(
					new SignClickListener(this));
			findViewById(R.id.detail_login).setOnClickListener(
					new RenwuClickListener(this));
			findViewById(R.id.detail_tjyl).setOnClickListener(
					new TixianClickListener(this));
			findViewById(R.id.detail_qyl).setOnClickListener(
					new OtherClickListener(this));
		} catch (Exception e) {
			showToast("");
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.detail);
	}
}
