/*
 * HTTP task for MainActivity that requests the "version" record at construction and reads the
 * reply as a pipe-separated string. A remote version code above the installed one shows
 * UpdateManager's dialog. Otherwise it refreshes the user through UserInfoTask when a user map
 * exists, or calls openWxLogin. A non-empty field 4 is then shown as notice text.
 */
package com.zenretro.niubizhuan.view;

import android.text.Html;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.VersionUtils;

class VersionCheckTask extends HttpTask {

	final MainActivity activity;

	public VersionCheckTask(final MainActivity activity) {
		this.activity = activity;
		this.request(this.activity.mContext, RequestParams.build(this.activity.mContext, "version"));
		super.send(false);
	}

	@Override
	protected void onResult(String[] result) {
		if (result != null) {
			try {
				// split takes a regex, so the pipe is escaped. The update branch reads up to field
				// 8, and a shorter reply throws into the catch.
				String fields[] = result[0].split("\\|");
				this.activity.showDialog = false;
				int newVersionCode = Integer.parseInt(fields[1]);
				int oldVersionCode = VersionUtils.getVersionCode(this.activity.mContext);
				// For example, with an installed code of 12, a field 1 of "13" shows the update
				// dialog, while "12" takes the user path.
				if (newVersionCode > oldVersionCode) { // 检测到更新
					UpdateManager.show(this.activity.mContext, fields[3], fields[6], fields[7], fields[5], fields[8]);
				} else {
					if (this.activity.getUserMap().size() > 0) {
						// 刷新用户信息
						new UserInfoTask(this.activity);
					} else {
						this.activity.openWxLogin();
					}
				}
				
				// 检测公告更新
				if (!fields[4].equals("")) {
					// This runs after either branch, so the notice can appear alongside the update
					// dialog. An empty field 4 leaves the notice and bugle views untouched.
					TextView tvNotice = (TextView)this.activity.findViewById(R.id.iv_notice);
					tvNotice.setText(Html.fromHtml(fields[4]));
					this.activity.setVisibility(new int[] {R.id.bugle});
				}
			} catch (Exception e) {
				this.activity.showToast("网络繁忙，请稍候重试");
			}
		} else {
			// With no reply at all, an existing user map is left as is; only an empty map leads to
			// login.
			if (this.activity.getUserMap().size() == 0) {
				this.activity.openWxLogin();
			}
		}
	}
}
