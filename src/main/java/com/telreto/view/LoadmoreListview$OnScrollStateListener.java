package com.telreto.view;

/**
 * Passes on AbsListView.OnScrollListener's scroll states.
 */
public interface LoadmoreListview$OnScrollStateListener {
	void onState(int scrollState);
}
