/*
 * Drives an in-app update: show() stores the update URLs and the force and auto-download flags in
 * static fields, then opens a prompt whose buttons go to listener classes along with this manager.
 * showDownloadDialog opens a progress dialog and starts ApkDownloadThread, and installApk passes
 * the file in apkDir to the system installer. The non-private fields can be reached by the thread,
 * UpdateProgressHandler and the listeners holding this manager.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.BitmapUtils;

import java.io.File;

@SuppressLint("HandlerLeak")
public class UpdateManager {
	public static String downloadUrl;

	public static String quickUpdateUrl;

	public static String updateUrl;

	/**
	 * Static, so every manager reads the value set by the latest show(). When true, the cancel
	 * controls in both dialogs are hidden.
	 */
	private static boolean noCancel = true;
	static boolean autoDownload = false;

	int progress;

	String apkDir;

	boolean downloadStopped = false;

	TextView progressText;

	Dialog progressDialog;

	Handler handler = new UpdateProgressHandler(this);

	Context context;

	public static void show(Context context, String message, String quickUrl,
			String url, String force, String autoDown) {
		quickUpdateUrl = quickUrl;
		updateUrl = url;
		UpdateManager manager = new UpdateManager(context);
		// force and autoDown must not be null. Only the exact string "1" turns a flag on, so
		// "true" or "01" leaves it off.
		noCancel = force.equals("1");
		autoDownload = autoDown.equals("1");

		manager.showUpdateDialog(message);

	}

	public UpdateManager(Context context) {
		this.context = context;
	}

	// 显示更新信息
	private void showUpdateDialog(String message) {
		try {
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			// Shown before its window is changed, because AlertDialog installs its own layout on
			// show and would replace a content view set earlier.
			dialog.show();

			Window window = dialog.getWindow();
			
			//设置对话框大小
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = BitmapUtils.dip2px(context, 280);
			window.setAttributes(lp);
			
			window.setContentView(R.layout.dialog_update);

			((TextView) window.findViewById(R.id.update_select))
					.setOnClickListener(new UpdateSelectListener(this));
			window.findViewById(R.id.update)
					.setOnClickListener(new UpdateConfirmListener(this));
			TextView cancelView = (TextView) window.findViewById(R.id.update_cancel), titleView = (TextView) window
					.findViewById(R.id.title);
			// A null or empty message leaves the title view as the layout defines it; otherwise
			// the text is rendered from HTML and made visible.
			if (message != null && !message.equals("")) {
				titleView.setText(Html.fromHtml(message));
				titleView.setVisibility(View.VISIBLE);
			}

			if (noCancel) {
				cancelView.setVisibility(View.GONE);
			} else {
				cancelView.setVisibility(View.VISIBLE);
			}

			cancelView.setOnClickListener(new UpdateDialogCancelListener(this, dialog));
			// With cancelable off, Back and outside taps cannot close the prompt, so key handling
			// is left to UpdateKeyListener.
			dialog.setCancelable(false);

			dialog.setOnKeyListener(new UpdateKeyListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示进度条
	final void showDownloadDialog() {
		try {
			// Cleared so that a stop flag left over from an earlier attempt is reset before a new
			// thread starts.
			downloadStopped = false;
			progressDialog = new AlertDialog.Builder(context).create();
			progressDialog.show();
			Window window = progressDialog.getWindow();
			window.setContentView(R.layout.dialog_progress);
			progressText = (TextView) window.findViewById(R.id.text);

			if (noCancel) {
				window.findViewById(R.id.cancel).setVisibility(View.GONE);
			} else {
				window.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
			}

			window.findViewById(R.id.noupdate).setOnClickListener(
					new UpdateLaterListener(this));
			progressDialog.setCancelable(false);

			progressDialog.setOnKeyListener(new UpdateProgressKeyListener(this));

			startDownload();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 开始下载apk文件
	private void startDownload() {

		final Thread downLoadThread = new ApkDownloadThread(this);
		downLoadThread.start();

	}

	// 调用系统安装程序
	final void installApk() {
		try {
			File apkFile = new File(apkDir, "牛逼赚.apk");
			if (apkFile.exists()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				((Activity) context).startActivityForResult(i, 0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
