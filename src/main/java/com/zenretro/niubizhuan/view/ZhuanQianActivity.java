/*
 * Sets up a screen of buttons. onLoad initialises the extra ad SDKs, starts the red-dot and news
 * tasks, may show the withdrawal prompt and wires each button to its listener. When a child screen
 * returns RESULT_OK, the red-dot task and the withdrawal check run again. showConfirmDialog and
 * showNoticeDialog build fixed-width custom dialogs for the listeners that call them, and
 * isActivityAvailable tells whether any activity resolves a given action.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.utils.BitmapUtils;
import com.zenretro.niubizhuan.utils.OfferWallManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ZhuanQianActivity extends BaseActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK through setResultFinish, then still passes the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 回退键 
			setResultFinish(Activity.RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {

		// Offer墙、网盟初始化
		OfferWallManager.getInstance(this).initExtraAdSdks();

		// 每次打开刷新一下小红点数据
		new ZhuanQianRedDotTask(this);

		// 每次获取快报
		new ZhuanQianKuaibaoTask(this);

		// 显示提现提示框
		showWithdrawDialog();

		// 返回按钮
		findViewById(R.id.headBackButton).setOnClickListener(
				new CloseZhuanQianClickListener(this));

		findViewById(R.id.checkUsageAccessBtn).setOnClickListener(
				new CheckUsageAccessClickListener(this));

		findViewById(R.id.openZhuanFaBtn).setOnClickListener(
				new OpenZhuanFaClickListener(this));

		findViewById(R.id.openGuanZhuBtn).setOnClickListener(
				new OpenGuanZhuClickListener(this));

		findViewById(R.id.openYaoQingBtn).setOnClickListener(
				new OpenYaoQingClickListener(this));

		findViewById(R.id.taskProgressLayout).setOnClickListener(
				new ShowRewardDialogClickListener(this));

		findViewById(R.id.openDuihuanBtn).setOnClickListener(
				new OpenWeiXinClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode only, so RESULT_OK from any request code triggers the
		// refresh.
		switch (resultCode) {
		case Activity.RESULT_OK:
			new ZhuanQianRedDotTask(this);
			showWithdrawDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_zhuanqian);
	}

	private void showWithdrawDialog() {

		try {

			final AlertDialog dialog;

			// Absent keys count as "0"; a value that isn't a float throws, and the catch below
			// then shows nothing.
			float availJifenbao = Float.parseFloat(getUserMap().containsKey(
					"tixian_jifenbao") ? String.valueOf(getUserMap().get(
					"tixian_jifenbao")) : "0");

			float jifenbao = Float.parseFloat(getUserMap().containsKey("jifenbao") ? String
					.valueOf(getUserMap().get("jifenbao")) : "0");

			// The prompt is considered only when the balance is at least 1 and the withdrawable
			// amount is not above 0.
			if (!(jifenbao < 1) && !(availJifenbao > 0)) {

				// The config holds "date|count": the day of the last showing and how many times
				// the prompt has been shown.
				String showTag = ConfigsDBHelper.getInstance(mContext).getConfig(
						"tx_dialog_show");
				String date = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date(System.currentTimeMillis()));

				boolean hasShowed = showTag != null && showTag.equals("") == false;

				// 首次显示，或非当天且显示次数少于3次
				if (!hasShowed
						|| !showTag.split("\\|")[0].equals(date)
						&& Integer.parseInt(showTag.split("\\|")[1]) < 3) {

					// The prompt is shown when it was never shown before, or when the last showing
					// was on another day and count is below 3. The count is never reset, so the
					// prompt appears at most three times, each on a different day. With no tag it
					// writes "today|1"; a later day with count 1 writes 2, a later one writes 3,
					// and after that the count check fails.
					dialog = new AlertDialog.Builder(mContext).create();
					// show() comes before the window edits, which then apply to the dialog's live
					// window and replace its content with dialog_tx.
					dialog.show();
					Window window = dialog.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.width = BitmapUtils.dip2px(mContext, 280);
					window.setAttributes(lp);
					window.setContentView(R.layout.dialog_tx);
					TextView tVMessage = (TextView) window
							.findViewById(R.id.dialogMessage);
					tVMessage.setText("您的余额已达" + jifenbao + "元，可以去申请提现啦，秒到账哦~");

					TextView tVCancelBtn = (TextView) window
							.findViewById(R.id.closeDialogBtn);
					tVCancelBtn.setOnClickListener(new DismissDialogClickListener(
							this, dialog));

					// 立即兑换点击监听
					TextView tVDuihuanBtn = (TextView) window
							.findViewById(R.id.duihuanDialogBtn);
					tVDuihuanBtn.setOnClickListener(new OpenDuiHuanClickListener(this,
							dialog));

					// Not cancelable, so back presses and outside touches don't close it.
					dialog.setCancelable(false);

					if (showTag == null || showTag.equals("")) {
						ConfigsDBHelper.getInstance(mContext).setConfig(
								"tx_dialog_show", date + "|" + 1);
					} else {
						int tempCount = Integer
								.parseInt(showTag.split("\\|")[1]) + 1;
						ConfigsDBHelper.getInstance(mContext).setConfig(
								"tx_dialog_show", date + "|" + tempCount);
					}
				}
			}

		} catch (Exception e) {
			// Failures are only logged; a stored tag without a count part throws before the dialog
			// is created.
			e.printStackTrace();
		}

	}

	/**
	 * 显示对话框
	 * 
	 * @param message
	 */
	final void showConfirmDialog(String message, int actionType,
			String btnText, String title, String url) {

		// The message is rendered as HTML, and btnText labels the action button. That button's
		// DialogItemClickListener receives actionType, title, url and the dialog, while the cancel
		// button goes to ConfirmDialogCancelListener. The dialog is not cancelable.
		try {

			final AlertDialog dialog;

			dialog = new AlertDialog.Builder(mContext).create();
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = BitmapUtils.dip2px(mContext, 280);
			window.setAttributes(lp);
			window.setContentView(R.layout.dialog_2btn);
			
			// 内容
			TextView tVMessage = (TextView) window
					.findViewById(R.id.dialogMessage);
			tVMessage.setText(Html.fromHtml(message));

			// 打开应用
			TextView tVOpenAppBtn = (TextView) window
					.findViewById(R.id.openAppDialogBtn);
			tVOpenAppBtn.setText(btnText);
			tVOpenAppBtn.setOnClickListener(new DialogItemClickListener(this,
					actionType, title, url, dialog));

			// 取消
			TextView tVCancelBtn = (TextView) window
					.findViewById(R.id.cancelDialogBtn);
			tVCancelBtn.setOnClickListener(new ConfirmDialogCancelListener(this,
					dialog));

			dialog.setCancelable(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The settings button gets OpenUsageSettingsClickListener and the cancel button gets
	 * OpenWallClickListener rather than a plain dismiss; both receive the dialog, which is not
	 * cancelable.
	 */
	final void showNoticeDialog() {

		try {

			final AlertDialog dialog;

			dialog = new AlertDialog.Builder(mContext).create();
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = BitmapUtils.dip2px(mContext, 280);
			window.setAttributes(lp);
			window.setContentView(R.layout.dialog_2btn_short);

			// 设置
			TextView tVOpenSettingBtn = (TextView) window
					.findViewById(R.id.openAppDialogBtn);
			tVOpenSettingBtn
					.setOnClickListener(new OpenUsageSettingsClickListener(this,
							dialog));

			// 取消
			TextView tVCancelBtn = (TextView) window
					.findViewById(R.id.cancelDialogBtn);
			tVCancelBtn.setOnClickListener(new OpenWallClickListener(this, dialog));

			dialog.setCancelable(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True when at least one activity matches an Intent for the action under MATCH_DEFAULT_ONLY,
	 * that is, an activity accepting the default category.
	 */
	public boolean isActivityAvailable(String action) {
		PackageManager packageManager = mContext.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				new Intent(action), PackageManager.MATCH_DEFAULT_ONLY);
		return activities.size() > 0;
	}

}
