/*
 * Runs on the thread ZhuanFaUrlLoader starts. It builds the base request parameters and sets act,
 * then calls request and send on that loader, in that order.
 */
package com.zenretro.niubizhuan.view;

import com.zenretro.niubizhuan.api.RequestParams;

import java.util.Map;

/**
 * 请求参数获取类
 */
class ParamsFetcher implements Runnable {

    final ZhuanFaUrlLoader owner;

    ParamsFetcher(ZhuanFaUrlLoader zhuanFaUrlLoader) {
        owner = zhuanFaUrlLoader;
    }

    @Override
    public void run() {
        Map<String, String> params = RequestParams.baseParams(owner.activity.mContext);
        params.put("act", "");
        owner.request(owner.activity.mContext, params);
        owner.send(false);
    }
}
