/*
 * Drives the page state of ZhuanFaActivity. ZhuanFaWebViewClient sends 0 when a page starts, 1
 * when it finishes with a connection, and 2 when offline; LoadTimeoutRunnable sends 2 after 30
 * seconds. The JS bridge sends 10000 with header text, and 10001 and 10002 call JavaScript
 * functions in the loaded page.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;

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
                activity.setVisibility(new int[]{R.id.loading});
                break;
            case 1:
                activity.setGoneVisibility(new int[]{R.id.error, R.id.loading}, new int[]{R.id.content});
                break;
            case 2:
                activity.setGoneVisibility(new int[]{R.id.content, R.id.loading}, new int[]{R.id.error});
                break;
            case 10000:
                String msgStr = String.valueOf(msg.obj);
                // The payload is split on the pipe character. For example, a|b|c puts a, b and c,
                // rendered as HTML, into the three tab texts. Any other count leaves the texts
                // unchanged, but the tab, top line and bottom bar are shown either way.
                String[] sps = msgStr.split("\\|");
                if (sps.length == 3) {
                    ((TextView) activity.findViewById(R.id.tab_txt_1)).setText(Html.fromHtml(sps[0]));
                    ((TextView) activity.findViewById(R.id.tab_txt_2)).setText(Html.fromHtml(sps[1]));
                    ((TextView) activity.findViewById(R.id.tab_txt_3)).setText(Html.fromHtml(sps[2]));
                }
                activity.setVisibility(new int[]{R.id.tab, R.id.line_top, R.id.bottom});
                break;
            case 10001:
                // Cleared before page_refresh runs; showTopFooter sets it true again when the page
                // next reports its header.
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
