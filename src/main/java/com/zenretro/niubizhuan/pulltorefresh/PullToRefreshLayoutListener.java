package com.zenretro.niubizhuan.pulltorefresh;

import android.view.ViewTreeObserver;

class PullToRefreshLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PullToRefreshBase target;

	PullToRefreshLayoutListener(PullToRefreshBase base)
	{
		// Runs once: the listener removes itself after the first layout pass so later layouts
		// don't call access$2400 again.
		target = base;
	}

	public void onGlobalLayout()
	{
		PullToRefreshBase.access$2400(target);
		target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
