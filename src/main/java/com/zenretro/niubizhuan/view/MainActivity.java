/*
 * Home screen: it wires the main buttons, refreshes the user every five minutes, watches
 * connectivity changes and reacts to results from child screens by request code. onLoad sends
 * message 1 to the handler when a user map exists, which a successful login result (request 0)
 * also does. The timer, the network receiver and the SDKs are released in onDestroy.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import cn.sharesdk.framework.ShareSDK;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.utils.OfferWallManager;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity {
	private Timer timer;
	boolean firstRun = true;
	boolean showDialog = true;
	Handler handler = new MainMessageHandler(this);
	private BroadcastReceiver netReceiver;

	final void openWxLogin() {
		startActivityForResult(WXLoginActivity.class, 0);
	}

	private void startTimer() {
		try {
			timer = new Timer();
			// UserRefreshTask first runs after 300000 ms (five minutes) and again every five
			// minutes until onDestroy cancels the timer.
			timer.schedule(new UserRefreshTask(this), 300000L, 300000L);
		} catch (Exception e) {
		}
	}

	protected void startBackgroundTasks(boolean hasNetwork) {
		// Without network nothing starts, and the version check also needs showDialog to be true.
		if (!hasNetwork) {
			return;
		}
		if (showDialog) {
			new VersionCheckTask(this);
		}
		new MainRedDotTask(this);
		new MainKuaiBaoTask(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code decides the work. Code 0 sends message 1 and runs MainRedDotTask; 1
		// runs UserInfoTask and MainRedDotTask; 2 runs only UserInfoTask; 4 only sends message 1;
		// any other code only runs MainRedDotTask.
		switch (resultCode) {
		case RESULT_OK:
			try {
				if ((requestCode == 0) || (requestCode == 4)) {
					this.handler.sendEmptyMessage(1);
				}
				if ((requestCode == 1) || (requestCode == 2)) {
					new UserInfoTask(this);
				}
				if ((requestCode != 2) && (requestCode != 4)) {
					new MainRedDotTask(this);
				}
				// After request 0, a missing "is_hongbao" counts as "0". With "0" and
				// AppState.hongBaoOpened false, ChaiHongBaoActivity opens with code 2, whose OK
				// result then runs only UserInfoTask.
				if ((requestCode == 0)
						&& (getUserMap().containsKey("is_hongbao") ? String
								.valueOf(getUserMap().get("is_hongbao")) : "0")
								.equals("0") && !AppState.hongBaoOpened) {
					startActivityForResult(ChaiHongBaoActivity.class, 2);
				}
			} catch (Exception e) {
			}
			break;
		case RESULT_CANCELED:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// All cleanup shares one try, so a failure in one step skips the rest, though
		// super.onDestroy still runs.
		try {
			if (timer != null) {
				timer.cancel();
			}
			ShareSDK.stopSDK(this);
			if (netReceiver != null) {
				unregisterReceiver(netReceiver);
			}
			OfferWallManager.getInstance(this).releaseSdks();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return exitApp(keyCode, event);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState)
	{
		try {
			if (getUserMap().size() > 0) {
				handler.sendEmptyMessage(1);
			}			
			startTimer();
			//检查网络状态变化
            IntentFilter filter = new IntentFilter();
    		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    		// Kept in a field so that onDestroy can unregister it. It stays null if onLoad fails
    		// earlier, and onDestroy then skips it.
    		netReceiver = new NetworkChangeReceiver(this);
    		registerReceiver(netReceiver, filter);
            
			findViewById(R.id.account_bar).setOnClickListener(
					new DetailClickListener(this));
			findViewById(R.id.jinri_jifen).setOnClickListener(
					new JifenDetailClickListener(this));
			findViewById(R.id.jifen_details_button).setOnClickListener(
					new JifenDetailButtonListener(this));
			findViewById(R.id.help_button).setOnClickListener(
					new HelpClickListener(this));
			findViewById(R.id.phb_button).setOnClickListener(
					new PhbClickListener(this));
			findViewById(R.id.zhuanqian_button).setOnClickListener(
					new ZhuanQianClickListener(this));
			findViewById(R.id.hongbao_button).setOnClickListener(
					new HongBaoClickListener(this));
			findViewById(R.id.duihuan_button).setOnClickListener(
					new DuiHuanClickListener(this));
			findViewById(R.id.yaoqingtab_button).setOnClickListener(
					new YaoQingTabClickListener(this));
			findViewById(R.id.yaoqing_button).setOnClickListener(
					new YaoQingInviteClickListener(this));
			findViewById(R.id.notice_button).setOnClickListener(
					new NoticeClickListener(this));
			findViewById(R.id.user_touxiang).setOnClickListener(
					new SettingClickListener(this));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.main_activity);
	}

}
