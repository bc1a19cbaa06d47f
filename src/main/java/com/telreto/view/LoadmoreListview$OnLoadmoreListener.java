package com.telreto.view;

/**
 * Called when a scroll comes to rest on the last row, with that row's position.
 */
public interface LoadmoreListview$OnLoadmoreListener {
	void onLoadmore(int lastItemPosition);
}
