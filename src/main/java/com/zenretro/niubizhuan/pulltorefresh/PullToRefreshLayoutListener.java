package com.zenretro.niubizhuan.pulltorefresh;

import android.view.ViewTreeObserver;

class PullToRefreshLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PullToRefreshBase target;

	PullToRefreshLayoutListener(PullToRefreshBase base)
	{
		// Runs once: the listener removes itself after the first layout pass so later layouts
		// don't call refreshLoadingViewsSize again.
		target = base;
	}

	public void onGlobalLayout()
	{
		PullToRefreshBase.refreshLoadingViewsSize(target);
		target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
