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
				Intent intent2 = new Intent(activity.mContext, DoShareActivity.class);
				intent2.putExtra("op", "h");
				activity.startActivity(intent2);
				break;
			case 10002 :
				String[] phbArray = String.valueOf(msg.obj).split("\\|");
				Intent intent3 = new Intent(activity.mContext, PhbDetailActivity.class);
				intent3.putExtra("phb_type", Integer.parseInt(phbArray[0]));
				intent3.putExtra("tab_type", Integer.parseInt(phbArray[1]));
				activity.startActivity(intent3);
				break;
			case 10003 :
				activity.webView.loadUrl(activity.url);
				break;
			case 10004 :
				String[] shareArray = String.valueOf(msg.obj).split("\\|");
				Intent intent4 = new Intent(activity.mContext, ShareActivity.class);
				intent4.putExtra("url", shareArray[0]);
				intent4.putExtra("imgurl", shareArray[1]);
				intent4.putExtra("title", shareArray[2]);
				intent4.putExtra("content", shareArray[3]);
				activity.startActivity(intent4);
				break;
			case 10005 :
				Intent intent5 = new Intent(activity.mContext, WallOffersActivity.class);
				intent5.putExtra("tj", String.valueOf(msg.obj));
				activity.startActivityForResult(intent5, 6);
				break;
			case 10006 :
				activity.webView.loadUrl("javascript:page_refresh(" + msg.obj + ");");
				break;
			case 10007 :
				Uri uri = Uri.parse(String.valueOf(msg.obj));
				Intent intent6 = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent6);
				break;
		}
		super.handleMessage(msg);
	}

}
