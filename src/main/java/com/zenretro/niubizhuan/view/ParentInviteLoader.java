/*
 * Requests the parent_invite action as soon as it is built and handles the reply in onResult. A
 * successful reply is one JSON user object: it is wrapped in a one-element list, cached under the
 * activity's parentCacheKey, and then passed to openUserDetail.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.cache.UserCache;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上级邀请码验证
 */
class ParentInviteLoader extends HttpTask {


    final YaoQingActivity activity;

    public ParentInviteLoader(YaoQingActivity yaoQingActivity) {
        activity = yaoQingActivity;
        request(activity.mContext, RequestParams.build(activity.mContext, "parent_invite"));
        send(false);
    }

    @Override
    protected void onResult(String[] result) {
        if(result!=null&&result.length>0) {
            try {
                HashMap<String, Object> json = JsonUtils.toMap(JsonUtils.parse(result[0]));
                // A code key marks an error reply; its msg is toasted and nothing is cached.
                if(json.containsKey("code")) {
                    activity.showToast(String.valueOf(json.get("msg")));
                } else {
                    ArrayList<HashMap<String, Object>> users = new ArrayList<>();
                    users.add(json);
                    UserCache.put(activity.parentCacheKey, users);
                    activity.openUserDetail(json);
                }
            } catch (Exception ex) {
                // A parse failure, or a failure in caching or opening the detail, ends in a toast
                // rather than a crash.
                activity.showToast("");
            }
        }
    }
}
