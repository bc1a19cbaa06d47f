/*
 * Lists offer walls fetched from the server and reacts to taps on them. onLoad wires the toolbar
 * buttons, sends message 0 to WallResultHandler and calls loadData. The request callback rebuilds
 * the list and reports 1 when rows arrived, or 2 when the reply was empty or failed. Each row
 * carries its parsed map as the view tag, and onClick reads that map to decide between a tip
 * dialog and opening the offer directly.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

// 任务墙列表：每行一个积分墙（title, type, desc；tip/id 为进入前的提示）
public class WallActivity extends BaseActivity implements View.OnClickListener {

	@SuppressLint("HandlerLeak")
	Handler handler = new WallResultHandler(this);

	void loadData() {
		HttpTask task = new HttpTask() {
			@Override
			protected void onResult(String[] result) {
				try {
					LinearLayout list = (LinearLayout) findViewById(R.id.wall_list);
					// Old rows are removed first, so calling loadData again replaces the list
					// instead of appending to it.
					list.removeAllViews();
					// A null result throws in this loop and ends in message 2, the same outcome as
					// an empty list.
					for (String row : result) {
						HashMap<String, Object> wall = JsonUtils.toMap(JsonUtils.parse(row));
						View item = LayoutInflater.from(mContext).inflate(R.layout.item_wall, list, false);
						((TextView) item.findViewById(R.id.wall_name)).setText(JsonUtils.str(wall, "title"));
						((TextView) item.findViewById(R.id.wall_desc)).setText(Html.fromHtml(JsonUtils.str(wall, "desc")));
						// onClick casts the tag back, so every view given this listener must carry
						// a HashMap<String, Object> tag.
						item.setTag(wall);
						item.setOnClickListener(WallActivity.this);
						list.addView(item);
					}
					handler.sendEmptyMessage(result.length > 0 ? 1 : 2);
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		};
		task.request(mContext, RequestParams.getListParams(mContext, "wall", 1, 50));
		task.send(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		HashMap<String, Object> wall = (HashMap<String, Object>) v.getTag();
		String title = JsonUtils.str(wall, "title"), type = JsonUtils.str(wall, "type"), id = JsonUtils.str(wall, "id"), tip = JsonUtils.str(wall, "tip");
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The tip is skipped when the wall has none, or when the stored rw_dialog_show equals the
		// id plus "|3". For example, id 12 with "12|3" stored skips it, and WallOfferListener then
		// gets a dialog that was created but never shown.
		if (tip.equals("") || ConfigsDBHelper.getInstance(mContext).getConfig("rw_dialog_show").equals(id + "|3")) {
			new WallOfferListener(this, title, type, dialog).onClick(v);
			return;
		}
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_2btn);
		((TextView) window.findViewById(R.id.dialogMessage)).setText(Html.fromHtml(tip));
		TextView go = (TextView) window.findViewById(R.id.openAppDialogBtn);
		go.setText("立即进入");
		go.setOnClickListener(new WallOfferListener(this, title, type, dialog));
		TextView noTip = (TextView) window.findViewById(R.id.cancelDialogBtn);
		noTip.setText("进入且不再提示");
		// Both buttons receive the same dialog; only the second also receives the wall id.
		noTip.setOnClickListener(new WallOfferRecordListener(this, title, type, id, dialog));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with RESULT_OK instead of the default cancelled result.
			setResultFinish(RESULT_OK);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		findViewById(R.id.wall_close).setOnClickListener(new WallCloseListener(this));
		findViewById(R.id.wall_help).setOnClickListener(new WallDetailListener(this));
		findViewById(R.id.wall_refresh).setOnClickListener(new WallRefreshListener(this));
		handler.sendEmptyMessage(0);
		loadData();
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_wall);
	}
}
