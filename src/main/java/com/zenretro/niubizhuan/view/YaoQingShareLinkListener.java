/*
 * Opens a WebDetailActivity with act "tggl" on a question page whose URL ends with the user's
 * invite link.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

class YaoQingShareLinkListener implements View.OnClickListener {

	final YaoQingActivity activity;
	
	YaoQingShareLinkListener(YaoQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String url = "http://www.invite.example/";
		String uidStr = "";
		if (activity.getUserMap().containsKey("uid")) {
			uidStr = "?id=" + activity.getUserMap().get("uid");
		}
		url = url + uidStr;
		String shareUrl = url;
		// A gong_share_url that is neither empty nor the text "null" replaces the link built
		// above.
		if (activity.getUserMap().containsKey("gong_share_url")
				&& !activity.getUserMap().get("gong_share_url").equals("")
				&& !activity.getUserMap().get("gong_share_url").equals("null")) {
			shareUrl = String.valueOf(activity.getUserMap().get("gong_share_url"));
		}
		Intent i = new Intent(activity.mContext, WebDetailActivity.class);
		// The share link is appended after a literal '?' as-is, with no URL encoding.
		i.putExtra("url", "http://app.example/?m=question&a=detail&question_id=11?" + shareUrl);
		i.putExtra("act", "tggl");
		activity.startActivity(i);
	}
}
