/*
 * Click handler that opens WebDetailActivity on a fixed question page. Unlike the other
 * WebDetailActivity launches here, it sets only the url extra and asks for no result.
 */
package com.zenretro.niubizhuan.view;

import android.content.Intent;
import android.view.View;

/**
 * 点击打开问题详情页面
 */
class OpenQuestionClickListener implements
        View.OnClickListener {

    final ZhuanFaActivity activity;

    OpenQuestionClickListener(ZhuanFaActivity zhuanFaActivity) {
        activity = zhuanFaActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, WebDetailActivity.class);
        intent.putExtra("url", "http://app.example/?m=question&a=detail&question_id=8");
        activity.startActivity(intent);
    }
}
