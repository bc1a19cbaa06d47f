/*
 * WeChat-only share panel that reads url, title, content and imgurl from the launching intent. It
 * caches the image through ShareHelper and passes the three text values to the session and
 * timeline buttons. A missing extra arrives as null and is passed on unchanged.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.os.Bundle;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.ShareHelper;

// 仅微信的分享面板（好友 / 朋友圈）
public class WeiXinShareActivity extends BaseActivity {

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		ShareHelper.cacheShareImage(mContext, intent.getStringExtra("imgurl"));
		findViewById(R.id.wxshare_close).setOnClickListener(new WeiXinShareCloseListener(this));
		findViewById(R.id.wxshare_session).setOnClickListener(new WeiXinShareSessionListener(this, url, title, content));
		findViewById(R.id.wxshare_timeline).setOnClickListener(new WeiXinShareTimelineListener(this, url, title, content));
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_weixin_share);
	}
}
