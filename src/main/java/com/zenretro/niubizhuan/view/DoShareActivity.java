/*
 * Lets the user pick a share channel. onLoad reads the share type from the intent, picks the ad or
 * config list for it and binds one listener to each channel button. shareTo builds the title, text
 * and icon for a channel and hands them to ShareHelper.
 */
package com.zenretro.niubizhuan.view;

import android.os.Bundle;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.cache.AdCache;
import com.zenretro.niubizhuan.cache.ConfigCache;
import com.zenretro.niubizhuan.utils.ShareHelper;

import java.util.HashMap;

public class DoShareActivity extends BaseActivity {
	private String shareType = "";
	HashMap<String, HashMap<String, Object>> shareMap;

	final void shareTo(String item) {
		// uid is joined to a string rather than passed to String.valueOf; the id is empty when the
		// key is absent.
		String userId = getUserMap().containsKey("uid") ? ""+getUserMap().get("uid") : "";
		String title = getString(R.string.app_yq_title);
		String content = getString(R.string.app_yq_text);
		String icon = "http://share.example/upload/shareyqimg.png";
		// shareType starts as the same literal it is compared with here. So without the intent
		// extra, this branch uses the app_hb title, a text formatted with the user name (or the
		// app name when that is absent) and the second icon, instead of the app_yq pair.
		if (shareType.equals("")) {
			title = getString(R.string.app_hb_title);
			String userName = getUserMap().containsKey("username") ? String
					.valueOf(getUserMap().get("username"))
					: getString(R.string.app_name);
			content = String.format(getString(R.string.app_hb_text),
					userName);
			icon = "http://share.example/upload/sharehbimg.png";
		}
		// Only SinaWeibo gets the user id added to the text: after >> in the app_hb case and after
		// > otherwise.
		if (item.equals("SinaWeibo")) {
			content += shareType.equals("") ? ">>" + userId : ">" + userId;
		}
		// The icon goes only to cacheShareImage; shareViaOneKeyShare gets the channel, user id,
		// title and text.
		ShareHelper.cacheShareImage(mContext, icon);
		ShareHelper.shareViaOneKeyShare(mContext, item, userId, title, content);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		shareType = getIntent().hasExtra("") ? getIntent().getStringExtra(
				"") : shareType;
		shareMap = shareType.equals("") ? AdCache.getList() : ConfigCache
				.getList();
		findViewById(R.id.do_share_close).setOnClickListener(
				new CloseShareClickListener(this));
		findViewById(R.id.wechat_share).setOnClickListener(
				new WechatShareClickListener(this));
		findViewById(R.id.wechat_circle_share).setOnClickListener(
				new WechatMomentsShareClickListener(this));
		findViewById(R.id.qq_share).setOnClickListener(
				new QqShareClickListener(this));
		findViewById(R.id.qzone_share).setOnClickListener(
				new QzoneShareClickListener(this));
		findViewById(R.id.weibo_share).setOnClickListener(
				new SinaWeiboShareClickListener(this));
		findViewById(R.id.link_share).setOnClickListener(
				new LinkShareClickListener(this));
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.ad_share);
	}
}
