/*
 * Share panel: the URL, title, text and image address come from intent extras when present,
 * otherwise from built-in defaults and string resources. The image is cached first, then each
 * platform button and the copy button get a listener holding the chosen values.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.ShareHelper;

// 分享面板
public class ShareActivity extends BaseActivity {
	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_share);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		String url = "http://www.app-site.example/";
		String title = getString(R.string.app_name);
		String content = getString(R.string.share_content);
		//设置分享标题、分享链接和分享内容
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		if (getIntent().hasExtra("content")) {
			content = getIntent().getStringExtra("content");
		}
		
		String imgUrl = "http://static.app-host.example/upload/shareyqimg.png";
		if (getIntent().hasExtra("imgurl")) {
			imgUrl = getIntent().getStringExtra("imgurl");
		}
		
		ShareHelper.cacheShareImage(mContext, imgUrl); //缓存分享图片
		
		findViewById(R.id.share_action_cancel).setOnClickListener(new ShareCloseListener(this)); //取消按钮点击
		findViewById(R.id.share_wechat).setOnClickListener(new ShareWechatListener(this, url, title, content)); //微信分享点击
		findViewById(R.id.share_timeline).setOnClickListener(new ShareWechatTimelineListener(this, url, title, content)); //微信朋友圈分享点击
		findViewById(R.id.share_qq).setOnClickListener(new ShareQqListener(this, url, title, content)); //QQ分享点击
		findViewById(R.id.share_qzone).setOnClickListener(new ShareQzoneListener(this, url, title, content)); //QQ空间分享点击
		findViewById(R.id.share_weibo).setOnClickListener(new ShareWeiboListener(this, url, title, content)); //微博分享点击
		// The copy listener takes content before url, the reverse of the share listeners.
		findViewById(R.id.share_copy).setOnClickListener(new ShareCopyListener(this, content, url)); //复制按钮点击
	}
}
