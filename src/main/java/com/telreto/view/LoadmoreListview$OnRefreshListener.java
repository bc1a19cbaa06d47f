package com.telreto.view;

/**
 * Called when the list is pulled down past its header and released.
 */
public interface LoadmoreListview$OnRefreshListener {
	void onRefresh();
}
