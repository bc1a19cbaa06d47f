/*
 * Callbacks that receive the pull-to-refresh view when a pull starts and when it ends.
 */
package com.zenretro.niubizhuan.pulltorefresh;

import android.view.View;

public interface PullEventListener<V extends View> {  

	public void notifyStart(PullToRefreshBase <V> view);  

	public void notifyEnd(PullToRefreshBase <V> view);     
	
}
