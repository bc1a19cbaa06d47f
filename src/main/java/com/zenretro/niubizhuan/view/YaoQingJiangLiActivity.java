/*
 * Paged list of the user's invite rewards on ListViewBaseActivity. loadPage requests "jiangli"
 * pages without a level. fillItemView shows the user's own avatar and a fixed name on every row,
 * then the row's date, amount, remark and note. Rows do nothing when clicked. As in the detail
 * list, load completion and the empty state post message 1 or 2 to handler.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.cache.ItemHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class YaoQingJiangLiActivity extends ListViewBaseActivity {

	String level = "1";
	Handler handler = new RewardHandler(this);

	@Override
	public Map<String, String> loadPage(int offset, int pageSize) {
		return RequestParams.getListParams(mContext, "jiangli", offset,
				pageSize);
	}

	// Each call binds loadingErrorBtn to a new RefreshRewardClickListener.
	@Override
	public void showEmptyView() {

		setGoneVisibility(R.id.emptyLayout, R.id.loadingLayout);

		findViewById(R.id.loadingErrorBtn).setOnClickListener(
				new RefreshRewardClickListener(this));

		handler.sendEmptyMessage(2);

	}

	@Override
	public void fillItemView(int position, View convertView,
			final ItemHolder holder) {

		try {
			// load user head img
			setUserHeadImg(holder.getView(R.id.itemIcon));

			// set name
			TextView itemTextView = (TextView) convertView
					.findViewById(R.id.itemText);
			itemTextView.setText("我");
			
			// load date
			String dateStr = "";
			TextView dateTextView = (TextView) convertView
					.findViewById(R.id.itemDate);
			if (dataList.get(position).containsKey("add_time")) {
				dateStr = String.valueOf(dataList.get(position).get("add_time"));
			}
			// add_time is in seconds and is widened to milliseconds with 1000L; when the key is
			// missing, the date view is left as it was.
			if (dateStr != "" && dateStr.equals("") == false) {
				Date d = new Date(Integer.parseInt(dateStr) * 1000L);
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
				dateStr = sdf.format(d);
				dateTextView.setText(dateStr);
			}

			// set jifenbao
			String jifenbao = "";
			TextView jifenbaoTextView = (TextView) convertView
					.findViewById(R.id.countTextView);
			// The amount is rendered as HTML, and a row without the key leaves this view
			// untouched.
			if (dataList.get(position).containsKey("jifenbao")) {
				jifenbao = String.valueOf(dataList.get(position)
						.get("jifenbao"));
				if(jifenbao != null && jifenbao != ""){
					jifenbaoTextView.setText(Html.fromHtml(jifenbao));
				}
				else{
					jifenbaoTextView.setText("");
				}
			}
			
			// set remark
			String remark = "";
			TextView remarkTextView = (TextView) convertView
					.findViewById(R.id.remarkTextView);
			if (dataList.get(position).containsKey("remark")) {
				remark = String.valueOf(dataList.get(position).get("remark"));
				// An empty remark shows a fixed pending placeholder instead, and a missing key
				// leaves the view untouched.
				if(remark != null && !remark.equals("")){
					remarkTextView.setText(Html.fromHtml(remark));
				}
				else{
					remarkTextView.setText("处理中");
				}
			}
			
			// set note
			String note = "";
			TextView noteTextView = (TextView) convertView
					.findViewById(R.id.noteTextView);
			if (dataList.get(position).containsKey("note")) {
				note = String.valueOf(dataList.get(position).get("note"));
			}
			// The note is always set; an absent key gives an empty text.
			noteTextView.setText(Html.fromHtml(note));

		} catch (Exception e) {
			// A failure on any row switches the whole screen to the empty view and shows a toast.
			showEmptyView();
			showToast("网络繁忙，请稍候重试");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onLoadFinished(boolean isRefresh) {
		// A refresh posts only message 1; otherwise the loading and empty layouts are set before
		// message 2 is posted.
		if (isRefresh == true) {
			handler.sendEmptyMessage(1);
		} else {
			setGoneVisibility(R.id.loadingLayout, R.id.emptyLayout);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {

		Intent intent = getIntent();
		if (intent.hasExtra("level")) {
			level = intent.getStringExtra("level");
		}

		findViewById(R.id.openDetailBtn).setOnClickListener(
				new OpenDetailClickListener(this));

		findViewById(R.id.headBackButton).setOnClickListener(
				new FinishRewardClickListener(this));

	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_yaoqing_jiangli);
		setLayoutId(R.id.listView);
		setItemLayoutId(R.layout.item_yaoqing_jiangli);
		setDataKey("yaoqing_jiangli");
	}
}
