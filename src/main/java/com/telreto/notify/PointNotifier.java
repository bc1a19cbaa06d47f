/*
 * A thin bridge from a NotifyParam to HttpUtil. The param is turned into JSON only when
 * notifyServer runs, so changes made to it before then are included.
 */
package com.telreto.notify;

import android.content.Context;

import com.telreto.bean.NotifyParam;
import com.telreto.util.HttpUtil;
import com.telreto.util.StringUtils;

/**
 * Reports an event to a monitor URL: POSTs the NotifyParam JSON as "requestParams". The request
 * is sent in the background, so this may be called on any thread.
 */
public class PointNotifier {

	private final Context context;
	private final NotifyParam param;

	public PointNotifier(Context context, NotifyParam param) {
		this.context = context;
		this.param = param;
	}

	public void notifyServer(String url) {
		// A URL that StringUtils counts as empty sends nothing, so callers can pass optional
		// monitor URLs unchecked.
		if (!StringUtils.isEmpty(url)) {
			HttpUtil.getInstance(context).post(context, url, param.toJson());
		}
	}
}
