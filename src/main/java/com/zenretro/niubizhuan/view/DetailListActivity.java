/*
 * Runs a paged list screen on top of ListViewBaseActivity. onLoadContentView, which BaseActivity
 * runs before onLoad, picks the layouts and reads the act and hasTop extras. act then chooses both
 * the request parameters in loadPage and the data key detail_ plus act. fillItemView binds each
 * row from dataList. onLoadFinished and showEmptyView switch between the loading and error views
 * and send DetailListHandler message 1 or 2, and onLoad can fill a summary header for two act
 * values.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.cache.ItemHolder;
import com.zenretro.niubizhuan.api.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class DetailListActivity extends ListViewBaseActivity {
	private String act = "";
	boolean hasTop = false;
	Handler handler = new DetailListHandler(this);

	@Override
	public Map<String, String> loadPage(int pageNo, int rows) {
		// Called with the page number and page size to request; act is already set because
		// onLoadContentView ran first.
		return RequestParams.getListParams(mContext, act, pageNo, rows);
	}

	@Override
	public void showEmptyView() {
		setGoneVisibility(R.id.loading_layout, R.id.ad_wrong);
		findViewById(R.id.refresh_btn).setOnClickListener(
				new RefreshClickListener(this));
		handler.sendEmptyMessage(2);
	}

	@Override
	public void fillItemView(int position, View convertView, ItemHolder holder) {
		try {
			// Every row gets the signed-in user's head image through setUserHeadImg, not an image
			// of its own.
			setUserHeadImg(holder.getImageView(R.id.listimg));
			TextView userNameText = (TextView) convertView.findViewById(R.id.userName);
			userNameText.setText("");
			TextView timeText = (TextView) convertView.findViewById(R.id.timeInfo);
			String addTime = null;
			if (dataList.get(position).containsKey("add_time")) {
				addTime = String.valueOf(dataList.get(position).get("add_time"));
			} else {
				addTime = "";
			}
			if (!addTime.equals("")) {
				// add_time holds seconds. Multiplying by the long 1000L gives milliseconds in long
				// arithmetic, e.g. 1500000000 becomes 1500000000000, which would overflow an int.
				// A value that is not numeric or is outside int range makes parseInt throw, which
				// lands in the catch.
				Date date = new Date(Integer.parseInt(addTime) * 1000L);
				SimpleDateFormat sdf = new SimpleDateFormat("");
				timeText.setText(sdf.format(date));
			}
			TextView infoText = (TextView) convertView.findViewById(R.id.infoStr);
			if (dataList.get(position).containsKey("")) {
				String title = String
						.valueOf(dataList.get(position).get(""));
				if (title != null && title != "") {
					infoText.setText(Html.fromHtml(title));
				} else {
					infoText.setText("");
				}
			}
			// When a key is absent, this view and the info view above are not touched and keep
			// their previous text.
			TextView detailText = (TextView) convertView.findViewById(R.id.detailInfo);
			if (dataList.get(position).containsKey("remark")) {
				String remark = String
						.valueOf(dataList.get(position).get("remark"));
				if (remark != null && remark != "") {
					detailText.setText(Html.fromHtml(remark));
				} else {
					detailText.setText("");
				}
			}
			TextView statusText = (TextView) convertView.findViewById(R.id.status);
			// An absent note gives an empty status.
			String state = dataList.get(position).containsKey("note") ? String
					.valueOf(dataList.get(position).get("note")) : "";
			statusText.setText(Html.fromHtml(state));
		} catch (Exception e) {
			showEmptyView();
			showToast("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onLoadFinished(boolean hasData) {
		// With data, message 1 goes to the handler. Without data, ad_wrong is hidden,
		// loading_layout is shown and message 2 is sent, the reverse of the views showEmptyView
		// switches.
		if (hasData) {
			handler.sendEmptyMessage(1);
		} else {
			setGoneVisibility(R.id.ad_wrong, R.id.loading_layout);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		// hasTop is set only when the intent carries the extra; without it the header TextView
		// keeps what the layout defines.
		if (hasTop) {
			TextView top = (TextView) findViewById(R.id.detail_top);
			if (act.equals("fa_hongbao")) {
				top.setText(Html.fromHtml("\u53d1\u7ea2\u5305:<font color=\"red\">"
						+ (getUserMap().containsKey("") ? String.valueOf(getUserMap()
								.get("")) : "0")
						+ "</font>\u4e2a\uff0c\u5956\u52b1:<font color=\"red\">"
						+ (getUserMap().containsKey("") ? String.valueOf(getUserMap()
								.get("")) : "0") + "</font>\u5143"));
			}
			if (act.equals("fencheng")) {
				// The first value is split on a literal pipe, escaped because split takes a regex,
				// and only the part before the pipe is shown, e.g. 12|34 shows 12. A missing value
				// shows 0.
				top.setText(Html.fromHtml("5\u7ea7\u5185\u597d\u53cb:<font color=\"red\">"
						+ (getUserMap().containsKey("") ? String
								.valueOf(getUserMap().get("")) : "0")
								.split("\\|")[0]
						+ "</font>\u4e2a\uff0c\u7d2f\u8ba1\u5206\u6210\u6536\u5165:<font color=\"red\">"
						+ (getUserMap().containsKey("") ? String
								.valueOf(getUserMap().get("")) : "0")
						+ "</font>\u5143"));
			}
		}

		findViewById(R.id.close).setOnClickListener(
				new DetailListFinishClickListener(this));
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.detail_list);
		setLayoutId(R.id.listview);
		setItemLayoutId(R.layout.list_header);
		// Without the act extra, act keeps its initial value. The value feeds setDataKey below,
		// e.g. act fencheng gives detail_fencheng.
		act = getIntent().hasExtra("act") ? getIntent().getStringExtra("act")
				: act;
		// Only the presence of hasTop matters, not its value.
		if (getIntent().hasExtra("hasTop")) {
			hasTop = true;
		}
		setDataKey("detail_" + act);
	}
}
