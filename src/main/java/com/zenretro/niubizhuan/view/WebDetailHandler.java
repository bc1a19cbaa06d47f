/*
 * Carries out, on the handler's thread, what DetailJsBridge, DetailWebViewClient and
 * ReloadClickListener ask of a WebDetailActivity, chosen by message code. Non-negative codes
 * switch the views between loading, WebView and offline. Negative codes come from page JavaScript
 * and share, copy, open screens or reload, with their text taken from msg.obj.
 */
package com.zenretro.niubizhuan.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.BitmapUtils;
import com.zenretro.niubizhuan.utils.ShareHelper;
import com.zenretro.niubizhuan.wall.WallOffersActivity;

/**
 * WebDetailActivity的Handler处理类
 *
 */
class WebDetailHandler extends Handler {
	
	final WebDetailActivity activity;
	
	WebDetailHandler(WebDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Code 0 comes from page start and from reload clicks.
			activity.setVisibility(new int[] {R.id.web_loading});
			break;
		case -1:
			if(activity.isReturnEnabled){
				activity.setResultFinish(Activity.RESULT_OK);
			}else{
				activity.finish();
			}
			break;
		// Code 1 passes web_loaded and web_loading as the first array and the WebView as the
		// second; code 2 swaps the WebView and web_loaded.
		case 1:
			activity.setGoneVisibility(new int[] {R.id.web_loaded, R.id.web_loading},new int[]{R.id.webview});
			break;
		case 2:
			activity.setGoneVisibility(new int[] {R.id.webview, R.id.web_loading},new int[]{R.id.web_loaded});
			break;
		case -2:
			// Caches the image at the given path before passing the same path to the WeChat share
			// call.
			ShareHelper.cacheShareImage(activity.mContext, String.valueOf(msg.obj));
			ShareHelper.shareImageToWeChat(activity.mContext, 1, String.valueOf(msg.obj));
			break;
		case -3:
			BitmapUtils.copyToClipboard(activity.mContext, activity.getShowToastView(), String.valueOf(msg.obj));
			break;
		case -4:
			// The page's number picks a screen; for example, "3" opens ZhuanFaActivity. Numbers
			// outside 0 to 7 do nothing, and text that is not a number throws
			// NumberFormatException.
			int type = Integer.parseInt(String.valueOf(msg.obj));
			switch(type){
			case 1:
				activity.startActivity(WallActivity.class);
				break;
			case 0:
				activity.startActivity(ZhuanQianActivity.class);
				break;
			case 2:
				activity.startActivity(WeiXinActivity.class);
				break;
			case 3:
				activity.startActivity(ZhuanFaActivity.class);
				break;
			case 4:
				activity.startActivity(GuanZhuActivity.class);
				break;
			case 5:
				activity.startActivity(YaoQingActivity.class);
				break;
			case 6:
				activity.startActivity(WallOffersActivity.class);
				break;
			case 7:
				activity.startActivity(DuiHuanActivity.class);
				break;
			}
			break;
		case -5:
			// split drops trailing empty strings, so an empty content field leaves three parts,
			// and reading index 3 then throws ArrayIndexOutOfBoundsException.
			final String[] wxShareParts = String.valueOf(msg.obj).split("\\|");
			final Intent wxShareIntent = new Intent(activity.mContext,WeiXinShareActivity.class);
			wxShareIntent.putExtra("url", wxShareParts[0]);
			wxShareIntent.putExtra("imgurl", wxShareParts[1]);
			wxShareIntent.putExtra("title", wxShareParts[2]);
			wxShareIntent.putExtra("content", wxShareParts[3]);
			activity.startActivity(wxShareIntent);
			break;
		case -6:
			// Same four-part layout as code -5, sent to ShareActivity.
			final String[] shareParts = String.valueOf(msg.obj).split("\\|");
			final Intent shareIntent = new Intent(activity.mContext,ShareActivity.class);
			shareIntent.putExtra("url", shareParts[0]);
			shareIntent.putExtra("imgurl", shareParts[1]);
			shareIntent.putExtra("title", shareParts[2]);
			shareIntent.putExtra("content", shareParts[3]);
			activity.startActivity(shareIntent);
			break;
		case -7:
			try {
				Intent intent = new Intent();
				// Starts the WeChat launcher activity in a new task; if starting it throws, a
				// toast is shown instead.
				ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				activity.startActivity(intent);
			} catch (Exception e) {
				activity.showToast("您尚未安装微信或安装的版本不支持");
			}
			break;
		case -8:
			// The payload must hold two integers joined by '|'; for example, "2|1" gives phb_type
			// 2 and tab_type 1. Anything else throws.
			final String[] phbParts = String.valueOf(msg.obj).split("\\|");
			final Intent phbIntent = new Intent(activity.mContext,PhbDetailActivity.class);
			phbIntent.putExtra("phb_type", Integer.parseInt(phbParts[0]));
			phbIntent.putExtra("tab_type", Integer.parseInt(phbParts[1]));
			activity.startActivity(phbIntent);
			break;
		case -9:
			// Reloads the activity's starting url, not whatever page is shown now.
			activity.webView.loadUrl(activity.url);
			break;
		case -10:
			String url = String.valueOf(msg.obj);
			// Hands the URL to whichever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		}
		super.handleMessage(msg);
	}
	
}
