/*
 * When run, turns touch interception back on and applies the view's stored footerState to its
 * footer layout.
 */
package com.zenretro.niubizhuan.pulltorefresh;

class SetStateRunnable
	implements Runnable
{
	final PullToRefreshBase target;

	SetStateRunnable(PullToRefreshBase base)
	{
		target = base;
	}

	public void run()
	{
		target.setInterceptTouchEventEnabled(true);
		target.footerLayout.setState(target.footerState);
	}
}
