/*
 * Splash screen: unless it was relaunched by bringing an existing task to the front, it
 * initialises ShareSDK, starts data loading on a background thread and schedules
 * StartDelayRunnable after splashDelay milliseconds.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.zenretro.niubizhuan.R;

import cn.sharesdk.framework.ShareSDK;

//程序启动页
public class StartActivity extends BaseActivity {
	private final int splashDelay = 3000; // 延迟3秒

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity);
	}

	@Override
	public void onLoad(Bundle savedInstanceState) {
		try {
			// 已被带到前台的intent则直接调用退出
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				exit();
			} else {
				// 初始化sharesdk
				ShareSDK.initSDK(this);

				// 初始化数据
				new Thread(new InitDataRunnable(this)).start();

				// 延迟后继续启动流程
				new Handler().postDelayed(new StartDelayRunnable(this), splashDelay);
			}
		} catch (Exception e) {
			showToast("网络繁忙，请稍候重试");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
		case RESULT_OK:
			break;
		case RESULT_CANCELED:
			// Only RESULT_CANCELED posts message 1; RESULT_OK and other codes do nothing.
			handler.sendEmptyMessage(1);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed so the splash cannot be left; other keys return false without
			// calling super.
			return true;
		}
		return false;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new StartResultHandler(this);

}
