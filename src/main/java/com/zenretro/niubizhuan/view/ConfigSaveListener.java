/*
 * Click handler for a dialog button. It stores the given value, with "|2" appended, under the
 * given key through the ConfigsDBHelper singleton, then dismisses the dialog it was built with.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenretro.niubizhuan.db.ConfigsDBHelper;

class ConfigSaveListener implements OnClickListener {
	
	private final String key;
	private final String value;
	private final AlertDialog dialog;
	final PhbDetailActivity activity;
	
	ConfigSaveListener(final PhbDetailActivity activity, String key, String value, AlertDialog dialog) {
		this.activity = activity;
		this.key = key;
		this.value = value;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		// The suffix becomes part of the stored string, so a value of "a" is saved as "a|2".
		ConfigsDBHelper.getInstance(this.activity.mContext).setConfig(this.key, this.value + "|2");
		this.dialog.dismiss();
	}
}
