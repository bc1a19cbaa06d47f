/*
 * Runs the UI work that HongBaoActivity's load task, refresh button and JavaScript bridge post by
 * message code. Codes 0 to 2 switch the loading, main and single layouts. Code 10000 opens a
 * screen chosen by index. Codes from 10001 up open share, ranking, offer and browser screens or
 * reload the page, reading their payload from msg.obj.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.wall.WallOffersActivity;

class HongBaoHandler extends Handler {

	final HongBaoActivity activity;

	HongBaoHandler(HongBaoActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 0 :
				activity.setVisibility(new int[]{R.id.loading_layout});
				break;
			case 1 :
				activity.setGoneVisibility(new int[]{R.id.main_layout, R.id.loading_layout}, new int[]{R.id.single_layout});
				break;
			case 2 :
				activity.setGoneVisibility(new int[]{R.id.single_layout, R.id.loading_layout}, new int[]{R.id.main_layout});
				break;
			case 10000 :
				String str = String.valueOf(msg.obj);
				// The payload is the index as text. For example, "4" opens GuanZhuActivity with
				// request code 4. Indexes 0 to 6 reuse the index as the request code, 7 opens
				// DuiHuanActivity without a result, and any other number does nothing.
				switch(Integer.parseInt(str)) {
					case 0 :
						activity.startActivityForResult(ZhuanQianActivity.class, 0);
						break;
					case 1 :
						activity.startActivityForResult(WallActivity.class, 1);
						break;
					case 2 :
						activity.startActivityForResult(WeiXinActivity.class, 2);
						break;
					case 3 :
						activity.startActivityForResult(ZhuanFaActivity.class, 3);
						break;
					case 4 :
						activity.startActivityForResult(GuanZhuActivity.class, 4);
						break;
					case 5 :
						activity.startActivityForResult(YaoQingActivity.class, 5);
						break;
					case 6 :
						activity.startActivityForResult(WallOffersActivity.class, 6);
						break;
					case 7 :
						activity.startActivity(DuiHuanActivity.class);
						break;
				}
				break;
			case 10001 :
				Intent doShareIntent = new Intent(activity.mContext, DoShareActivity.class);
				doShareIntent.putExtra("op", "h");
				activity.startActivity(doShareIntent);
				break;
			case 10002 :
				// The payload is two numbers joined by a pipe. For example, "2|1" gives phb_type 2
				// and tab_type 1.
				String[] phbArray = String.valueOf(msg.obj).split("\\|");
				Intent phbIntent = new Intent(activity.mContext, PhbDetailActivity.class);
				phbIntent.putExtra("phb_type", Integer.parseInt(phbArray[0]));
				phbIntent.putExtra("tab_type", Integer.parseInt(phbArray[1]));
				activity.startActivity(phbIntent);
				break;
			case 10003 :
				activity.webView.loadUrl(activity.url);
				break;
			case 10004 :
				// Reads back the four values in the order HongBaoJsBridge.share packed them: url,
				// imgurl, title, content.
				String[] shareArray = String.valueOf(msg.obj).split("\\|");
				Intent shareIntent = new Intent(activity.mContext, ShareActivity.class);
				shareIntent.putExtra("url", shareArray[0]);
				shareIntent.putExtra("imgurl", shareArray[1]);
				shareIntent.putExtra("title", shareArray[2]);
				shareIntent.putExtra("content", shareArray[3]);
				activity.startActivity(shareIntent);
				break;
			case 10005 :
				Intent offersIntent = new Intent(activity.mContext, WallOffersActivity.class);
				offersIntent.putExtra("tj", String.valueOf(msg.obj));
				// Uses request code 6, the same code that code 10000 uses for WallOffersActivity.
				activity.startActivityForResult(offersIntent, 6);
				break;
			case 10006 :
				// The payload is inserted without quotes, so it must be a valid JavaScript
				// expression such as a number.
				activity.webView.loadUrl("javascript:page_refresh(" + msg.obj + ");");
				break;
			case 10007 :
				// Hands whatever address the page passed to any app that handles ACTION_VIEW for
				// it.
				Uri uri = Uri.parse(String.valueOf(msg.obj));
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(viewIntent);
				break;
		}
		super.handleMessage(msg);
	}

}
