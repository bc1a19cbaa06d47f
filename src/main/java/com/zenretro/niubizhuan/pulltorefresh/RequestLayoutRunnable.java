/*
 * Runnable that asks the given pull-to-refresh view for a new layout pass each time it runs.
 */
package com.zenretro.niubizhuan.pulltorefresh;

class RequestLayoutRunnable
	implements Runnable
{
	final PullToRefreshBase target;

	RequestLayoutRunnable(PullToRefreshBase base)
	{
		target = base;
	}

	public void run()
	{
		target.requestLayout();
	}
}
