package com.telreto.util;

/** 定义各个广告生命周期的监听 **/
public interface AdManager$AdLifecycleListener {
	/**
	 * AdManager calls these from its main-looper handler, one call per message.
	 */
	void onStart();
	void onLoadFinish();
	void onVisible();
	void onClose();
}
