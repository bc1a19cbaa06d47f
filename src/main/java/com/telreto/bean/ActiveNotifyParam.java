/*
 * Report parameters plus the app's first-open time as a long; NotifyParam.toJson serializes the
 * runtime class, so this time appears in its JSON.
 */
package com.telreto.bean;

import android.content.Context;

public class ActiveNotifyParam extends NotifyParam {
	private long	firstOpenTime;

	public ActiveNotifyParam() {
		
	}
	public ActiveNotifyParam(Context context, String auctionId) {
		super(context, auctionId);
	}

	public long getFirstOpenTime() {
		return firstOpenTime;
	}

	public void setFirstOpenTime(long firstOpenTime) {
		this.firstOpenTime = firstOpenTime;
	}
}
