/*
 * Turns pull-to-refresh events into ListDataTask loads. A start pull sets firstLoad and reloads
 * from page 1; an end pull clears it and loads the next page.
 */
package com.zenretro.niubizhuan.view;

import android.widget.ListView;

import com.zenretro.niubizhuan.pulltorefresh.PullEventListener;
import com.zenretro.niubizhuan.pulltorefresh.PullToRefreshBase;

class PullRefreshListener implements PullEventListener<ListView> {

	final ListViewBaseActivity activity;

	PullRefreshListener(ListViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyStart(PullToRefreshBase<ListView> refreshView) {
		// firstLoad must be set before the task is built, because its constructor reads the flag
		// to pick the page.
		activity.firstLoad = true;
		new ListDataTask(activity);
	}

	@Override
	public void notifyEnd(PullToRefreshBase<ListView> refreshView) {
		activity.firstLoad = false;
		new ListDataTask(activity);
	}
}
