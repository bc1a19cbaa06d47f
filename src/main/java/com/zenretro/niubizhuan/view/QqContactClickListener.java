/*
 * Opens a chat with the qq given at construction through the mqqwpa URI. An empty qq shows a toast
 * worded by whether activity.fromLxsj is "1". A missing handler app is caught and reported with a
 * toast.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class QqContactClickListener implements View.OnClickListener {

	private final String qq;
	
	final FUserActivity activity;

	QqContactClickListener(FUserActivity activity, String qq) {
		this.activity = activity;
		this.qq = qq;
	}

	public void onClick(View v) {
		if(qq.isEmpty()) {
			activity.showToast("您的" + ((activity.fromLxsj.equals("1")) ? "上线" : "好友") + "尚未填写QQ");
		} else {
			try {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch(Exception e) {
				activity.showToast("您尚未安装手Q或安装的版本不支持");
			}
		}
	}

}
