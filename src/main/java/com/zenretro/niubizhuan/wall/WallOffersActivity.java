/*
 * Lists recommended tasks from the server. When one is tapped, it stores that task's fields in
 * WallPrefs and opens the app or offers its download. onLoad records the application context,
 * starts PackageService, wires the close button and then calls loadData. loadData's HttpTask adds
 * one row per offer and sets the offer map as the row's tag, which onClick reads back. The back
 * key and the close button both finish with RESULT_OK.
 */
package com.zenretro.niubizhuan.wall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.service.PackageService;
import com.zenretro.niubizhuan.utils.JsonUtils;
import com.zenretro.niubizhuan.utils.ToastUtils;
import com.zenretro.niubizhuan.view.BaseActivity;
import com.zenretro.niubizhuan.view.UpdateDownloadDialog;

import java.util.HashMap;

// 推荐应用任务：选中的任务写入 WallPrefs，由 PackageService 计时
public class WallOffersActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onLoad; until then showStaticToast does nothing.
	 */
	private static Context appContext;

	public static void showStaticToast(final String text) {
		final Context ctx = appContext;
		if (ctx == null) return;
		// Posting to the main looper lets this be called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					ToastUtils.show(ctx, text);
				} catch (Exception e) {
				}
			}
		});
	}

	private void loadData() {
		HttpTask task = new HttpTask() {
			@Override
			protected void onResult(String[] result) {
				TextView state = (TextView) findViewById(R.id.offers_state);
				try {
					LinearLayout list = (LinearLayout) findViewById(R.id.offers_list);
					// Each array element is one offer's JSON. A null result throws here and ends
					// in the error text. A failure midway keeps the rows already added.
					for (String row : result) {
						HashMap<String, Object> offer = JsonUtils.toMap(JsonUtils.parse(row));
						View item = LayoutInflater.from(mContext).inflate(R.layout.item_offer, list, false);
						((TextView) item.findViewById(R.id.offer_name)).setText(JsonUtils.str(offer, "name"));
						((TextView) item.findViewById(R.id.offer_desc)).setText(Html.fromHtml(JsonUtils.str(offer, "desc")));
						item.setTag(offer);
						item.setOnClickListener(WallOffersActivity.this);
						list.addView(item);
					}
					state.setText(result.length > 0 ? "" : "暂无推荐任务");
				} catch (Exception e) {
					state.setText("网络繁忙，请稍候重试");
				}
			}
		};
		// Asks for page 1 with up to 50 offers; the optional "tj" extra is passed through
		// unchanged.
		HashMap<String, String> params = RequestParams.getListParams(mContext, "advs", 1, 50);
		if (getIntent().hasExtra("tj")) {
			params.put("tj", getIntent().getStringExtra("tj"));
		}
		task.request(mContext, params);
		task.send(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		try {
			HashMap<String, Object> offer = (HashMap<String, Object>) v.getTag();
			WallPrefs prefs = WallPrefs.getInstance(mContext);
			// The prefs are written before launching, so the task is recorded even when the app
			// still has to be downloaded.
			prefs.putString("packname", JsonUtils.str(offer, "packname"));
			prefs.putString("aid", JsonUtils.str(offer, "advid"));
			prefs.putString("stepid", JsonUtils.str(offer, "stepid"));
			prefs.putString("stepname", JsonUtils.str(offer, "stepname"));
			// steptime arrives in seconds and is kept in milliseconds: "60" becomes 60000. A
			// non-numeric value throws here after the earlier keys were already committed, and the
			// toast is shown.
			prefs.putLong("steptime", Long.parseLong(JsonUtils.str(offer, "steptime")) * 1000L);
			Intent launch = getPackageManager().getLaunchIntentForPackage(JsonUtils.str(offer, "packname"));
			// No launch intent means the package is not installed, so the download dialog is shown
			// instead.
			if (launch != null) {
				startActivity(launch);
			} else {
				new UpdateDownloadDialog(mContext, JsonUtils.str(offer, "name"), JsonUtils.str(offer, "url"));
			}
		} catch (Exception e) {
			showToast("网络繁忙，请稍候重试");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResultFinish(RESULT_OK);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		appContext = getApplicationContext();
		startService(new Intent(this, PackageService.class));
		findViewById(R.id.offers_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResultFinish(RESULT_OK);
			}
		});
		loadData();
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_wall_offers);
	}
}
