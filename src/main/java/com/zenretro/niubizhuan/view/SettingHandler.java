/*
 * Message handler for SettingActivity with two codes. Code 1 fills the profile views from the
 * activity's user map and sets the avatar through setUserHeadImg. Code 2 handles a JSON reply
 * carried in msg.obj. In both cases any exception shows a fixed network-busy toast.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

class SettingHandler extends Handler {
	
	final SettingActivity activity;
	
	SettingHandler(final SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 设置界面个人信息
			try {
				HashMap<String, Object> data = this.activity.getUserMap();
				// The uid must be present, non-null and non-empty. Otherwise the uid text and the
				// copy button keep whatever state they had.
				if (data.containsKey("uid") && data.get("uid") != null && !String.valueOf(data.get("uid")).equals("")) {
					// UID
					TextView tvUid = (TextView)this.activity.findViewById(R.id.uid);
					tvUid.setText(String.valueOf(data.get("uid")));
					// 一键复制
					this.activity.findViewById(R.id.uid_copy).setOnClickListener(new UidCopyListener(this, data));
				}
				// 昵称
				if (data.containsKey("username")) {
					TextView tvUsername = (TextView)this.activity.findViewById(R.id.username);
					tvUsername.setText(String.valueOf(data.get("username")));
				}
				// QQ
				if (data.containsKey("qq") && data.get("qq") != null && !String.valueOf(data.get("qq")).equals("")) {
					TextView tvQq = (TextView)this.activity.findViewById(R.id.qq);
					tvQq.setText(String.valueOf(data.get("qq")));
				} else {
					// A missing or empty qq shows the fixed not-set text, replacing any earlier
					// value. Weixin below follows the same rule.
					TextView tvQq = (TextView)this.activity.findViewById(R.id.qq);
					tvQq.setText("尚未设置");
				}
				// 微信
				if (data.containsKey("weixin") && data.get("weixin") != null && !String.valueOf(data.get("weixin")).equals("")) {
					TextView tvWeixin = (TextView)this.activity.findViewById(R.id.weixin);
					tvWeixin.setText(String.valueOf(data.get("weixin")));
				} else {
					TextView tvWeixin = (TextView)this.activity.findViewById(R.id.weixin);
					tvWeixin.setText("尚未设置");
				}
				// 头像
				ImageView ivUserHeadUrl = (ImageView)this.activity.findViewById(R.id.iv_header);
				this.activity.setUserHeadImg(ivUserHeadUrl);
			} catch (Exception e) {
			this.activity.showToast("网络繁忙，请稍候重试");
			}
			break;
		case 2:
			try {
				HashMap<String, Object> data = JsonUtils.toMap(JsonUtils.parse(String.valueOf(msg.obj)));
				// Only a reply carrying a code key shows its msg; one without code shows nothing.
				if (data.containsKey("code")) {
					this.activity.showToast(String.valueOf(data.get("msg")));
				}
				// User info is requested again whatever code the reply held, so the screen can
				// refill through code 1.
				new UserInfoRequest(this.activity);
			} catch (Exception e) {
				this.activity.showToast("网络繁忙，请稍候重试");
			}
			break;
		}
		super.handleMessage(msg);
	}
}
