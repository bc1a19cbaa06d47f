/*
 * Notice list built on ListViewBaseActivity. onLoadContentView sets the layout and list
 * configuration, loadPage asks for "gonggao" pages, and fillItemView binds the title, date, unread
 * dot and divider. Tapping a row opens its detail_url in WebDetailActivity with request code 1,
 * and any return reloads the list. Load results and the empty view are reported to the handler as
 * messages 1 and 2.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.cache.ItemHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "NewApi" })
public class NoticeActivity extends ListViewBaseActivity {
	Handler handler = new NoticeHandler(this);

	@Override
	public Map<String, String> loadPage(int pageNo, int pageSize) {
		return RequestParams.getListParams(mContext, "gonggao", pageNo, pageSize);
	}

	@Override
	public void showEmptyView() {
		setGoneVisibility(R.id.empty_layout, R.id.no_listview_notice_yet);
		findViewById(R.id.refresh_button).setOnClickListener(
				new NoticeRefreshListener(this));
		handler.sendEmptyMessage(2);
	}

	@Override
	public void fillItemView(int pos, View view, ItemHolder holder) {
		try {
			TextView txt = (TextView) view.findViewById(R.id.title_text);
			String desc = dataList.get(pos).containsKey("gonggao_title") ? String
					.valueOf(dataList.get(pos).get("gonggao_title")) : "";
			// Titles over 12 characters keep their first 11 plus "...", so a 13-character title
			// becomes 14 characters, while one of exactly 12 stays whole.
			desc = desc.length() > 12 ? desc.substring(0, 11) + "..." : desc;
			txt.setText(desc);
			txt = (TextView) view.findViewById(R.id.item_date);
			String dateText = dataList.get(pos).containsKey("add_time") ? String
					.valueOf(dataList.get(pos).get("add_time")) : "";

			if (!dateText.equals("")) {
				// add_time is in seconds. Multiplying by 1000L makes it long milliseconds, whereas
				// an int multiplication would overflow past about 2147483 seconds. The result is
				// formatted as month and day without zero padding.
				Date date = new Date(Integer.parseInt(dateText) * 1000L);
				txt.setText(new SimpleDateFormat("M月d日").format(date));
			}
			String isRead = dataList.get(pos).containsKey("is_read") ? String
					.valueOf(dataList.get(pos).get("is_read")) : "0";
			// A missing is_read counts as unread, and the dot shows only when a user map exists.
			if (isRead.equals("0") && (getUserMap().size() > 0)) {
				view.findViewById(R.id.unread_dot).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.unread_dot).setVisibility(View.GONE);
			}
			// Only the last row hides its divider.
			if (pos == (dataList.size() - 1)) {
				view.findViewById(R.id.divide_line).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.divide_line).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			showEmptyView();
			showToast("网络繁忙，请稍候重试");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			String urlStr = dataList.get(position).containsKey("detail_url") ? String
					.valueOf(dataList.get(position).get("detail_url")) : "";
			if (urlStr.isEmpty()) {
				showToast("您查看的公告不存在");
			} else {
				Intent intent = new Intent(this, WebDetailActivity.class);
				intent.putExtra("url", urlStr);
				intent.putExtra("act", "gonggao");
				startActivityForResult(intent, 1);
			}
		} catch (Exception e) {
			showToast("网络繁忙，请稍候重试");
		}
	}

	@Override
	public void onLoadFinished(boolean result) {
		if (result) {
			handler.sendEmptyMessage(1);
		} else {
			setGoneVisibility(R.id.no_listview_notice_yet, R.id.empty_layout);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Runs for every result code, so returning from the detail screen always refreshes the
		// list.
		reload(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResultFinish(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		findViewById(R.id.close_button).setOnClickListener(
				new NoticeCloseListener(this));
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.notice_activity);
		// These feed the list that ListViewBaseActivity builds in onCreate, which reads them only
		// once. 15 replaces the default page size of 10.
		setLayoutId(R.id.notice_listview_container);
		setItemLayoutId(R.layout.empty_listview);
		setDataKey("notice_list");
		setPageSize(15);
	}

}
