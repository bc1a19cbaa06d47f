package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

/**
 * 转发页面头部处理类
 */
class ZhuanFaHandler extends Handler{

    final ZhuanFaActivity activity;

    ZhuanFaHandler(ZhuanFaActivity zhuanFaActivity) {
        activity = zhuanFaActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.setVisibility(new int[]{2131296343});
                break;
            case 1:
                activity.setGoneVisibility(new int[]{2131296339, 2131296343}, new int[]{2131296358});
                break;
            case 2:
                activity.setGoneVisibility(new int[]{2131296358, 2131296343}, new int[]{2131296339});
                break;
            case 10000:
                String msgStr = String.valueOf(msg.obj);
                String[] sps = msgStr.split("\\|");
                if (sps.length == 3) {
                    ((TextView) activity.findViewById(2131296491)).setText(Html.fromHtml(sps[0]));
                    ((TextView) activity.findViewById(2131296492)).setText(Html.fromHtml(sps[1]));
                    ((TextView) activity.findViewById(2131296493)).setText(Html.fromHtml(sps[2]));
                }
                activity.setVisibility(new int[]{2131296409, 2131296359, 2131296494});
                break;
            case 10001:
                activity.shouldRefresh = false;
                activity.webView.loadUrl("javascript:page_refresh();");
                break;
            case 10002:
                activity.webView.loadUrl("javascript:get_list();");
                break;
        }

        super.handleMessage(msg);
    }
}
