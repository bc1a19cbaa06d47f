/*
 * Fetches configuration as soon as it is constructed: it builds request parameters from the
 * YaoQingActivity context and sends at once. The reply is handled in onResult.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.cache.ConfigCache;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

/**
 * 配置加载器
 */
class ConfigLoader extends HttpTask {

    final YaoQingActivity activity;

    public ConfigLoader(YaoQingActivity yaoQingActivity) {
        activity = yaoQingActivity;
        request(activity.mContext, RequestParams.build(activity.mContext, ""));
        send(false);
    }

    @Override
    protected void onResult(String[] result) {
        // Only the first result string is parsed. A reply with a code key is an error, and its msg
        // is shown as a toast. Otherwise each top-level value is parsed again as JSON, so
        // {a:{x:1}} becomes a -> {x:1}, and the whole map goes to ConfigCache.put.
        if(result!=null&&result.length>0) {
            try {
                HashMap<String, Object> obj = JsonUtils.toMap(JsonUtils.parse(result[0]));
                if(obj.containsKey("code")) {
                    activity.showToast(String.valueOf(obj.get("msg")));
                } else {
                    HashMap<String, HashMap<String, Object>> config = new HashMap<>();
                    for(String key : obj.keySet()) {
                        HashMap<String, Object> item = JsonUtils.toMap(JsonUtils.parse(String.valueOf(obj.get(key))));
                        config.put(key, item);
                    }
                    ConfigCache.put(config);
                }
            } catch (Exception e) {
                // ConfigCache.put is the last step in the try, so a parse failure, including a
                // value that is not a JSON object, is only printed and nothing is cached.
                e.printStackTrace();
            }
        }
    }
}
