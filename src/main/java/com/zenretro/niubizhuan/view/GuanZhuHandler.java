/*
 * Runs the UI work that GuanZhuActivity's background threads, web view client and JavaScript
 * bridge post to it by message code. Codes 0 to 2 switch between the loading, main and single
 * layouts. 10000 launches another app, 10001 copies msg.obj to the clipboard, and 10002 calls
 * get_list in the page.
 */
package com.zenretro.niubizhuan.view;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.BitmapUtils;

class GuanZhuHandler extends Handler {

	final GuanZhuActivity activity;

	GuanZhuHandler(GuanZhuActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch(msg.what) {
		// Only shows the loading overlay and hides nothing, so codes 1 and 2 must later hide it
		// again.
		case 0 :
			activity.setVisibility(new int[]{R.id.loading_layout});
			break;
		case 1 :
			activity.setGoneVisibility(new int[]{R.id.main_layout, R.id.loading_layout}, new int[]{R.id.single_layout});
			break;
		case 2 :
			activity.setGoneVisibility(new int[]{R.id.single_layout, R.id.loading_layout}, new int[]{R.id.main_layout});
			break;
		case 10000 :
			try {
				Intent intent = new Intent();
				// Launches the launcher activity of the package named here as a new task.
				// startActivity throws when no such component exists, and the catch turns that
				// into a toast instead of a crash.
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(comp);
				activity.startActivity(intent);
			} catch(Exception e) {
				activity.showToast("您尚未安装微信或安装的版本不支持");
			}
			break;
		case 10001 :
			BitmapUtils.copyToClipboard(activity.mContext, activity.getShowToastView(), String.valueOf(msg.obj));
			break;
		case 10002 :
			activity.webView.loadUrl("javascript:get_list();");
			break;
		}
		super.handleMessage(msg);
	}

}
