/*
 * Click handler for one item built by MainKuaiBaoTask. It opens WebDetailActivity with act "szkb",
 * isreturn "1", and the item's kb_name and kb_url as title and url.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

class KbItemClickListener implements OnClickListener {

	private final HashMap params;
	final MainKuaiBaoTask owner;
	
	KbItemClickListener(final MainKuaiBaoTask owner, HashMap params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.owner.activity.mContext, WebDetailActivity.class);
		intent.putExtra("act", "szkb");
		intent.putExtra("isreturn", "1");
		// A missing key gives an empty string rather than the text "null" that String.valueOf
		// would produce for an absent entry.
		intent.putExtra("title", this.params.containsKey("kb_name") ? String.valueOf(this.params.get("kb_name")) : "");
		intent.putExtra("url", this.params.containsKey("kb_url") ? String.valueOf(this.params.get("kb_url")) : "");
		// Started for a result with request code 3, so the return reaches the owner's activity
		// under that code.
		this.owner.activity.startActivityForResult(intent, 3);
	}
}
