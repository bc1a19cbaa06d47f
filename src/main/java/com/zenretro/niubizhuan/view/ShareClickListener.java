package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

/**
 * 转发页面分享
 */
class ShareClickListener implements
        View.OnClickListener {

    final ZhuanFaActivity activity;

    ShareClickListener(ZhuanFaActivity zhuanFaActivity) {
        activity = zhuanFaActivity;
    }

    public void onClick(View v) {
        Intent i = new Intent(activity.mContext, WeiXinShareActivity.class);
        i.putExtra("url", activity.shareUrl);
        i.putExtra("", activity.shareImage);
        i.putExtra("title", activity.shareTitle);
        i.putExtra("content", activity.shareContent);
        activity.startActivity(i);
    }
}
