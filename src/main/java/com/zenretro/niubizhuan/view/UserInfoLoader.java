/*
 * Fetches user information on construction. onResult then fills text views on YaoQingActivity from
 * the first reply string and hands the whole map to setUser.
 */
package com.zenretro.niubizhuan.view;

import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

/**
 * 用户信息加载器
 */
class UserInfoLoader extends HttpTask {

    final YaoQingActivity activity;

    public UserInfoLoader(YaoQingActivity yaoQingActivity) {
        activity = yaoQingActivity;
        request(activity.mContext, RequestParams.build(activity.mContext, ""));
        send(false);
    }

    @Override
    protected void onResult(String[] result) {
        try {
            // Only null is checked before result[0] is read, so an empty array throws and ends in
            // the toast below.
            if(result!=null) {
                HashMap<String, Object> obj = JsonUtils.toMap(JsonUtils.parse(result[0]));
                if(obj.size()>0&&!obj.containsKey("")) {

                    ((TextView) activity.findViewById(R.id.yq_jl)).setText(obj.containsKey("") ? String.valueOf(obj.get("")) : "");

                    ((TextView) activity.findViewById(R.id.yq_fhbs)).setText(obj.containsKey("") ?
                            String.valueOf(obj.get("")) : "");

                    String qq = obj.containsKey("") ?
                            String.valueOf(obj.get("")) : "";
                    // The five count views are filled from parts 1 to 5 only when the split gives
                    // exactly six parts; any other length leaves them as they were.
                    String[] sps = qq.split("");
                    if (sps.length == 6) {
                        ((TextView) activity.findViewById(R.id.yq_count1)).setText(sps[1]);
                        ((TextView) activity.findViewById(R.id.yq_count2)).setText(sps[2]);
                        ((TextView) activity.findViewById(R.id.yq_count3)).setText(sps[3]);
                        ((TextView) activity.findViewById(R.id.yq_count4)).setText(sps[4]);
                        ((TextView) activity.findViewById(R.id.yq_count5)).setText(sps[5]);
                    }
                    // Runs after the views are filled, and only for a non-empty map that passed
                    // the check above.
                    activity.setUser(obj);
                }
            }
        } catch (Exception e) {
            // Any exception, from parsing or from a view lookup, shows the busy-network toast, and
            // setUser is skipped.
            activity.showToast("网络繁忙，请稍候重试");
        }
    }
}
