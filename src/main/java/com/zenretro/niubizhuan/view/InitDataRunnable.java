/*
 * Writes "1" for each of three config keys that has no stored value, and leaves keys already set
 * as they are. Any failure is silently dropped.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.db.ConfigsDBHelper;

// 启动时初始化数据：写入红点配置的默认值
class InitDataRunnable implements Runnable {
	final StartActivity startActivity;

	InitDataRunnable(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	@Override
	public void run() {
		try {
			ConfigsDBHelper db = ConfigsDBHelper.getInstance(startActivity.mContext);
			for (String key : new String[] { "wx_show", "yq_show", "jdb_show" }) {
				// A key counts as unset only when getConfig gives "". A null return would throw
				// here and skip the remaining keys.
				if (db.getConfig(key).equals("")) {
					db.setConfig(key, "1");
				}
			}
		} catch (Exception e) {
		}
	}
}
