/*
 * WeChat account screen: it wires the close and copy buttons, creates WeiXinGzhLoadCallback with
 * this activity, and clears wx_show so MainRedDotTask can hide the dot. Back finishes with
 * RESULT_OK.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;

// 关注微信公众号赚钱
public class WeiXinActivity extends BaseActivity {
	String wxAccount = "";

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
		findViewById(R.id.weixin_close).setOnClickListener(new WeiXinCloseListener(this));
		findViewById(R.id.weixin_copy).setOnClickListener(new WeiXinCopyListener(this));
		// Created only for its side effects; the instance is not kept.
		new WeiXinGzhLoadCallback(this);
		// 已看过，去掉小红点
		ConfigsDBHelper.getInstance(mContext).setConfig("wx_show", "0");
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_weixin);
	}
}
