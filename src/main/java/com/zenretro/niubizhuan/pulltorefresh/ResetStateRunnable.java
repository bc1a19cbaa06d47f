/*
 * When run, turns touch interception back on for the view and puts its header layout into the
 * RESET state.
 */
package com.zenretro.niubizhuan.pulltorefresh;

class ResetStateRunnable
	implements Runnable
{
	final PullToRefreshBase target;

	ResetStateRunnable(PullToRefreshBase base)
	{
		super();
		target = base;
	}

	public void run()
	{
		target.setInterceptTouchEventEnabled(true);
		target.headerLayout.setState(State.RESET);
	}
}
