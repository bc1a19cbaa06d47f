/*
 * Opens a web detail screen for one news item when clicked, passing the item's name and URL taken
 * from the map supplied by ZhuanQianKuaibaoTask.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class KuaibaoClickListener implements View.OnClickListener{
	final ZhuanQianKuaibaoTask owner;
	private final HashMap kbInfo;
	KuaibaoClickListener(ZhuanQianKuaibaoTask owner,HashMap kbInfo){
		this.owner = owner;
		this.kbInfo = kbInfo;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity.mContext,WebDetailActivity.class);
		intent.putExtra("act", "szkb");
		intent.putExtra("isreturn", "1");
		// A missing key is turned into an empty string, because String.valueOf on an absent value
		// would give the text "null".
		intent.putExtra("title", kbInfo.containsKey("kb_name") ? String.valueOf(kbInfo.get("kb_name")) : "");
		intent.putExtra("url", kbInfo.containsKey("kb_url") ? String.valueOf(kbInfo.get("kb_url")) : "");
		// The screen is started with request code 0, so any result comes back to the owner task's
		// activity.
		owner.activity.startActivityForResult(intent, 0);
	}
}
