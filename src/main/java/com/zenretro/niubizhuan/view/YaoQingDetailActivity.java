/*
 * Paged list of invite records for one invite level, built on ListViewBaseActivity. loadPage
 * supplies the "yaoqing" request parameters with the current level. fillItemView binds the avatar,
 * shortened name, date and HTML note for each row of dataList, and onItemClick passes the row's
 * profile fields to FUserActivity. The level comes from the "level" extra read in onLoad and
 * defaults to "1". Load completion and the empty state both post to detailHandler: message 1 after
 * a refresh, 2 otherwise.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.cache.ItemHolder;
import com.zenretro.niubizhuan.utils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class YaoQingDetailActivity extends ListViewBaseActivity {

	String level = "1";
	Handler detailHandler = new YaoQingDetailHandler(this);

	@Override
	public Map<String, String> loadPage(int offset, int pageSize) {
		return RequestParams.getListParams(mContext, "yaoqing", offset, pageSize, "level", level);
	}

	@Override
	public void showEmptyView() {

		// Each call attaches a new RefreshDetailClickListener to the retry button, replacing any
		// earlier one.
		setGoneVisibility(R.id.emptyLayout, R.id.loadingLayout);

		findViewById(R.id.loadingErrorBtn).setOnClickListener(
				new RefreshDetailClickListener(this));

		detailHandler.sendEmptyMessage(2);

	}

	@Override
	public void fillItemView(int position, View convertView,
			final ItemHolder holder) {

		try {

			// load user head img
			String ifigureurl_qq = "";
			if (dataList.get(position).containsKey("ifigureurl_qq")) {
				ifigureurl_qq = String.valueOf(dataList.get(position).get(
						"ifigureurl_qq"));
			}
			// A missing avatar key leaves the address empty, so the row gets defaultBitmap without
			// any load; otherwise BitmapUtils loads the image with R.drawable.ic_head as its
			// placeholder.
			if (ifigureurl_qq.equals("")) {
				((ImageView) convertView.findViewById(R.id.itemIcon))
						.setImageBitmap(defaultBitmap);
			} else {
				BitmapUtils.loadImage(mContext, imageCache, listView,
						ifigureurl_qq, convertView, R.id.itemIcon,
						R.drawable.ic_head);
			}

			// set user name
			String iusername = "";
			if (dataList.get(position).containsKey("iusername")) {
				iusername = String.valueOf(dataList.get(position).get(
						"iusername"));
			}
			String tempName = iusername;
			// Names over five characters keep their first four plus an ellipsis, so "abcdefg"
			// becomes "abcd...", while a five-character name shows in full.
			if (iusername.length() > 5) {
				tempName = tempName.substring(0, 4) + "...";
			}
			TextView itemTextView = (TextView) convertView
					.findViewById(R.id.itemText);
			itemTextView.setText(tempName);

			// load date
			String dateStr = "";
			TextView dateTextView = (TextView) convertView
					.findViewById(R.id.itemDate);
			if (dataList.get(position).containsKey("add_time")) {
				dateStr = String.valueOf(dataList.get(position).get("add_time"));
			}
			if (dateStr != "" && dateStr.equals("") == false) {
				// add_time is in seconds, and multiplying by the long 1000L keeps the milliseconds
				// out of int overflow: 3000000 seconds already gives 3000000000 ms. A non-numeric
				// value throws and ends in the catch below.
				Date d = new Date(Integer.parseInt(dateStr) * 1000L);
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
				dateStr = sdf.format(d);
				dateTextView.setText(dateStr);
			} else {
				// Clearing the date matters because a reused row view would otherwise keep the
				// previous record's date.
				dateTextView.setText("");
			}

			// set note
			String note = "";
			if (dataList.get(position).containsKey("note")) {
				note = String.valueOf(dataList.get(position).get("note"));
			}
			TextView noteTextView = (TextView) convertView
					.findViewById(R.id.noteTextView);
			noteTextView.setText(Html.fromHtml(note));

		} catch (Exception e) {
			// Any failure while binding a row switches the screen to the empty view and shows the
			// busy-network toast.
			showEmptyView();
			showToast("网络繁忙，请稍候重试");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {

			// Every copied field defaults to an empty string when its key is absent, and
			// ifigureurl_qq travels under the extra name "figureurl".
			Intent intent = new Intent(mContext, FUserActivity.class);

			String ifigureurl_qq = "";
			if (dataList.get(position).containsKey("ifigureurl_qq")) {
				ifigureurl_qq = String.valueOf(dataList.get(position).get(
						"ifigureurl_qq"));
			}
			String iusername = "";
			if (dataList.get(position).containsKey("iusername")) {
				iusername = String.valueOf(dataList.get(position).get(
						"iusername"));
			}
			String weixin = "";
			if (dataList.get(position).containsKey("weixin")) {
				weixin = String.valueOf(dataList.get(position).get("weixin"));
			}
			String qq = "";
			if (dataList.get(position).containsKey("qq")) {
				qq = String.valueOf(dataList.get(position).get("qq"));
			}
			String jifenbao = "";
			if (dataList.get(position).containsKey("leiji_jifenbao")) {
				jifenbao = String.valueOf(dataList.get(position).get(
						"leiji_jifenbao"));
			}
			String yaoqingCount = "";
			if (dataList.get(position).containsKey("yaoqing_count_1")) {
				yaoqingCount = String.valueOf(dataList.get(position).get(
						"yaoqing_count_1"));
			}
			String renwuJifenbao = "";
			if (dataList.get(position).containsKey("renwu_jifenbao")) {
				renwuJifenbao = String.valueOf(dataList.get(position).get(
						"renwu_jifenbao"));
			}

			intent.putExtra("figureurl", ifigureurl_qq);
			intent.putExtra("username", iusername);
			intent.putExtra("weixin", weixin);
			intent.putExtra("qq", qq);
			intent.putExtra("renwu_jifenbao", renwuJifenbao);
			intent.putExtra("leiji_jifenbao", jifenbao);
			intent.putExtra("yaoqing_count_1", yaoqingCount);

			startActivity(intent);

		} catch (Exception e) {
			showToast("网络繁忙，请稍候重试");
		}

	}

	@Override
	public void onLoadFinished(boolean isRefresh) {
		// After a refresh only message 1 is posted; otherwise the loading and empty layouts are
		// set first, then message 2 is posted.
		if (isRefresh == true) {
			detailHandler.sendEmptyMessage(1);
		} else {
			setGoneVisibility(R.id.loadingLayout, R.id.emptyLayout);
			detailHandler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {

		Intent intent = getIntent();
		// This replaces the default "1" that loadPage sends.
		if (intent.hasExtra("level")) {
			level = intent.getStringExtra("level");
		}

		findViewById(R.id.openRewardBtn).setOnClickListener(
				new OpenRewardClickListener(this));

		findViewById(R.id.headBackButton).setOnClickListener(
				new FinishDetailClickListener(this));

	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_yaoqing_detail);
		setLayoutId(R.id.listView);
		setItemLayoutId(R.layout.item_yaoqing_detail);
		setDataKey("yaoqing_detail");
	}
}
