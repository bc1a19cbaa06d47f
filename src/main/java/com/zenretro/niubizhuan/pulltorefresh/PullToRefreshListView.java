/*
 * Supplies a ListView as the refreshable child and tells the base when that list sits at its top
 * or bottom edge. It also listens to list scrolling: with scroll load on, a list that comes to
 * rest at its end starts a load, as if it had been pulled up.
 */
package com.zenretro.niubizhuan.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context) {
		super(context);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		Adapter adapter = list.getAdapter();
		// A list with no adapter, no items or no laid-out rows counts as being at both edges, so
		// either pull is allowed.
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		// The list is at its top only when the first row shown is item 0 and that row's top has
		// not moved above the list's top padding.
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// The list is at its bottom when the last adapter item is visible and its row ends inside
		// the bottom padding.
		return list.getLastVisiblePosition() >= adapter.getCount() - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling stops and the end is reached. startLoading then still checks
		// for busy and NO_MORE_DATA.
		if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startLoading();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
