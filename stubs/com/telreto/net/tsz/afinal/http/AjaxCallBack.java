// Stand-in for afinal's AjaxCallBack (the SDK's bundled HTTP library): callbacks arrive on the main looper.
package com.telreto.net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
