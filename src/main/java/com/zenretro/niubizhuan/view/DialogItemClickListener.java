/*
 * Click handler for one item of a ZhuanQianActivity dialog. The action type fixed at construction
 * picks which screen to start for a result, and the dialog is dismissed afterwards.
 */
package com.zenretro.niubizhuan.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * 点击 对话框item 处理事件
 */
class DialogItemClickListener implements
        View.OnClickListener {

    final ZhuanQianActivity activity;
    private final int actionType;
    private final String title;
    private final String url;
    private final AlertDialog dialog;

    DialogItemClickListener(ZhuanQianActivity zhuanQianActivity, int actionType, String title, String url, AlertDialog dialog) {
        this.activity = zhuanQianActivity;
        this.actionType = actionType;
        this.title = title;
        this.url = url;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Types 1 to 5 start the Wall, ZhuanFa, GuanZhu, YaoQing and HongBao activities, all with
        // request code 0. Type 6 opens WebDetailActivity with the stored title and url. Any other
        // value starts nothing, and the dialog is still dismissed.
        switch (actionType) {
            case 1:
                activity.startActivityForResult(WallActivity.class, 0);
                break;
            case 2:
                activity.startActivityForResult(ZhuanFaActivity.class, 0);
                break;
            case 3:
                activity.startActivityForResult(GuanZhuActivity.class, 0);
                break;
            case 4:
                activity.startActivityForResult(YaoQingActivity.class, 0);
                break;
            case 5:
                activity.startActivityForResult(HongBaoActivity.class, 0);
                break;
            case 6:
                Intent i = new Intent(activity.mContext, WebDetailActivity.class);
                i.putExtra("act", "");
                // isreturn is put as the string "1", not a boolean, so the receiver has to read it
                // as a string extra.
                i.putExtra("isreturn", "1");
                i.putExtra("title", title);
                i.putExtra("url", url);
                activity.startActivityForResult(i, 0);
                break;
        }
        dialog.dismiss();
    }
}
