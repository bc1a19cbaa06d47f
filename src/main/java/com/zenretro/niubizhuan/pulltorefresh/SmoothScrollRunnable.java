/*
 * Animates the target's vertical scroll from startValue to endValue by re-posting itself on the
 * view about every 16 ms. Each frame turns elapsed time into a decelerating fraction and calls
 * setScrollTo. The loop stops once the end value is reached or cancel is called.
 */
package com.zenretro.niubizhuan.pulltorefresh;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable
    implements Runnable
{
    private final Interpolator interpolator;
    private final int endValue;
    private final int startValue;
    private final long duration;
    /**
     * Cleared by cancel, so a frame that is already running does not post another one.
     */
    private boolean running;
    final PullToRefreshBase target;
    /**
     * Starts at -1 so the first frame, which only records startTime, still posts a second frame.
     */
    private int currentTarget;
    private long startTime;

    public SmoothScrollRunnable(PullToRefreshBase base, int fromValue, int toValue, long durationMillis)
    {
        target = base;
        running = true;
        startTime = -1L;
        currentTarget = -1;
        startValue = fromValue;
        endValue = toValue;
        duration = durationMillis;
        interpolator = new DecelerateInterpolator();
    }

    public void cancel()
    {
        running = false;
        target.removeCallbacks(this);
    }

    public void run()
    {
        // A zero or negative duration jumps straight to the end and posts no more frames.
        if (duration <= 0L)
        {
            PullToRefreshBase.setScrollTo(target, 0, endValue);
        } else
        {
            if (startTime == -1L)
            {
                startTime = System.currentTimeMillis();
            } else
            {
                // progress in per-mille of the duration, clamped to [0, 1000]
                long progress = Math.max(Math.min((System.currentTimeMillis() - startTime) * 1000L / duration, 1000L), 0L);
                // Example: start 0, end -100, duration 200 ms, 100 ms elapsed: progress 500,
                // interpolation of 0.5 gives 0.75, offset = round(100 * 0.75) = 75, so
                // currentTarget = -75.
                int offset = Math.round((float)(startValue - endValue) * interpolator.getInterpolation((float)progress / 1000F));
                currentTarget = startValue - offset;
                PullToRefreshBase.setScrollTo(target, 0, currentTarget);
            }
            if (running && endValue != currentTarget)
                target.postDelayed(this, 16L);
        }
    }

}
