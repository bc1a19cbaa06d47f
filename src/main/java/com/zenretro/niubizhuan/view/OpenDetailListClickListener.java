/*
 * Click handler that asks DetailActivity to start DetailListActivity, passing the string fencheng
 * as the second argument of its startActivity helper.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;

/**
 * 点击查看分成列表
 */
class OpenDetailListClickListener implements
        View.OnClickListener {

    final DetailActivity activity;

    OpenDetailListClickListener(DetailActivity detailActivity) {
        activity = detailActivity;
    }

    public void onClick(View v) {
        activity.startActivity(DetailListActivity.class, "fencheng");
    }
}
