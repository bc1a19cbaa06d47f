/*
 * Resets the view's state, then calls smoothScrollTo toward offset 0 with zero for both long
 * arguments.
 */
package com.zenretro.niubizhuan.pulltorefresh;

class ScrollResetRunnable
	implements Runnable
{
	final PullToRefreshBase target;

	ScrollResetRunnable(PullToRefreshBase base)
	{
		target = base;
	}

	public void run()
	{
		target.resetState();
		target.smoothScrollTo(0, 0L, 0L);
	}
}
