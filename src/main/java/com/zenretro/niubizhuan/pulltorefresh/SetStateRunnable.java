package com.zenretro.niubizhuan.pulltorefresh;

/**
 * Reads footerState when the runnable runs, not when it is built, so the latest value is applied.
 */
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
		((PullToRefreshBase) (target)).setInterceptTouchEventEnabled(true);
		((PullToRefreshBase) (target)).footerLayout.setState(((PullToRefreshBase) (target)).footerState);
	}
}
