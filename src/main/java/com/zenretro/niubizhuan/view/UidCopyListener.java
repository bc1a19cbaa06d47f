/*
 * Click handler behind the uid copy button. It converts the map's uid with String.valueOf and
 * hands it to BitmapUtils.copyToClipboard with the setting activity's context and toast view.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenretro.niubizhuan.utils.BitmapUtils;

import java.util.HashMap;

class UidCopyListener implements OnClickListener {
	
	final SettingHandler owner;
	private final HashMap params;
	
	UidCopyListener(final SettingHandler owner, HashMap params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public void onClick(View view) {
		BitmapUtils.copyToClipboard(this.owner.activity.mContext, this.owner.activity.getShowToastView(), String.valueOf(this.params.get("uid")));
	}
}
