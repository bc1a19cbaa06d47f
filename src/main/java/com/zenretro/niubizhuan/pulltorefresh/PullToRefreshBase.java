/*
 * Hosts a child view between a header LoadingLayout and a footer LoadingLayout, and turns vertical
 * drags into pull-down refresh and pull-up load by scrolling itself. A pull direction is chosen
 * once a drag passes the touch slop and the subclass reports that the child is at that edge. Later
 * moves scroll by the drag divided by FRICTION and update the header or footer state. On release,
 * a pull past the header or footer height starts refreshing or loading and notifies the listener;
 * any shorter pull scrolls back. While either layout is REFRESHING all touches pass through, until
 * the caller ends that state with onRefreshComplete or setLoadState.
 */
package com.zenretro.niubizhuan.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout of header, refreshable view and footer; the header and footer sit outside the
 * visible area (negative padding) and are shown by scrolling this layout.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * The length of every smooth scroll here, and also the delay before the reset that follows
	 * onRefreshComplete.
	 */
	static final long DURATION = 150L;
	private static final float FRICTION = 2.5F;
	LoadingLayout headerLayout;
	LoadingLayout footerLayout;
	/**
	 * The state the footer returns to after a pull or a load: RESET, NO_MORE_DATA or
	 * NETWORK_ERROR, set through setHasMoreData and setLoadState. NO_MORE_DATA blocks startLoading
	 * and freezes the footer's state during a drag.
	 */
	State footerState = State.RESET;
	private final T refreshableView;
	private PullEventListener<T> listener;
	private SmoothScrollRunnable scroller;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private boolean interceptEnabled = true;
	/**
	 * Set only in refreshLoadingViewsSize and 0 until then. While they are 0, any pull at all
	 * counts as past the threshold.
	 */
	private int headerHeight;
	private int footerHeight;
	private final int touchSlop;
	/**
	 * startY and startScroll anchor the current pull. startY is taken on each down event and again
	 * when a direction is chosen, so the slop distance is never added to the scroll.
	 */
	private float startY;
	private int startScroll;
	/**
	 * -1 for a pull down (header), 1 for a pull up (footer), and 0 while no pull has been chosen.
	 */
	private int pullDir;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context);
		// The order header, child, footer matters: the negative top and bottom padding hides
		// exactly the first and last child.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Registered once here. refreshLoadingViewsSize needs a laid-out width, so header and
		// footer cannot be sized in the constructor.
		getViewTreeObserver().addOnGlobalLayoutListener(new PullToRefreshLayoutListener(this));
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(PullEventListener<T> listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	void setInterceptTouchEventEnabled(boolean enabled) {
		interceptEnabled = enabled;
	}

	/** Shows the header as refreshing and fires notifyStart, after delay ms. */
	public void setRefreshing(final boolean smooth, long delay) {
		// Runs on the main looper, so this method may be called from any thread. If a refresh or
		// load has started by the time it runs, isBusy in startRefreshing drops it.
		handler.postDelayed(new Runnable() {
			public void run() {
				startRefreshing(smooth);
			}
		}, delay);
	}

	void startRefreshing(boolean smooth) {
		if (isBusy()) {
			return;
		}
		headerLayout.setState(State.REFRESHING);
		// Scrolling to -headerHeight shows the whole header. With smooth false the scroll takes
		// zero time.
		smoothScrollTo(-headerHeight, smooth ? DURATION : 0L, 0L);
		if (listener != null) {
			listener.notifyStart(this);
		}
	}

	void startLoading() {
		// NO_MORE_DATA stops a load whether it comes from a pull or from scroll-to-end in a
		// subclass.
		if (isBusy() || footerState == State.NO_MORE_DATA) {
			return;
		}
		footerLayout.setState(State.REFRESHING);
		// A positive scrollY reveals the footer below the child.
		smoothScrollTo(footerHeight, DURATION, 0L);
		if (listener != null) {
			listener.notifyEnd(this);
		}
	}

	private boolean isBusy() {
		return headerLayout.getState() == State.REFRESHING || footerLayout.getState() == State.REFRESHING;
	}

	public void onRefreshComplete() {
		if (headerLayout.getState() == State.REFRESHING) {
			// Touches are ignored from here on. interceptEnabled changes only through
			// setInterceptTouchEventEnabled.
			setInterceptTouchEventEnabled(false);
			smoothScrollTo(0, DURATION, 0L);
			// Delayed by DURATION, the same length as the scroll back started just above.
			postDelayed(new ResetStateRunnable(this), DURATION);
		}
	}

	public void setHasMoreData(boolean hasMoreData) {
		// The footer picks up the new value later, through a posted SetStateRunnable, not in this
		// call.
		footerState = hasMoreData ? State.RESET : State.NO_MORE_DATA;
		post(new SetStateRunnable(this));
	}

	/** Ends a load (pull up): the footer then shows more / no more data / network error. */
	public void setLoadState(boolean hasNext, boolean failed) {
		// failed takes priority over hasNext, so (true, true) still gives NETWORK_ERROR.
		footerState = failed ? State.NETWORK_ERROR : hasNext ? State.RESET : State.NO_MORE_DATA;
		setInterceptTouchEventEnabled(false);
		// Only a footer that is still REFRESHING needs scrolling back. A call made after the load
		// has already ended only updates the state.
		if (footerLayout.getState() == State.REFRESHING) {
			post(new ScrollResetRunnable(this));
		}
		post(new SetStateRunnable(this));
	}

	void resetState() {
		// Clears the pull direction and returns the footer to RESET. footerState is not touched.
		pullDir = 0;
		footerLayout.setState(State.RESET);
	}

	void smoothScrollTo(int y, long duration, long delay) {
		// Only one scroll runs at a time: a new target cancels the previous runnable so the two
		// cannot fight over scrollY.
		if (scroller != null) {
			scroller.cancel();
		}
		// The scroll starts from the current scrollY, so a scroll back after a partial pull moves
		// on from where the finger left the view.
		scroller = new SmoothScrollRunnable(this, getScrollY(), y, duration);
		postDelayed(scroller, delay);
	}

	/** Measures header and footer and hides them behind negative padding (after the first layout). */
	static void refreshLoadingViewsSize(PullToRefreshBase<?> base) {
		// The UNSPECIFIED height lets each LoadingLayout report its natural height, while its
		// width is forced to this layout's width.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		base.headerLayout.measure(MeasureSpec.makeMeasureSpec(base.getWidth(), MeasureSpec.EXACTLY), spec);
		base.footerLayout.measure(MeasureSpec.makeMeasureSpec(base.getWidth(), MeasureSpec.EXACTLY), spec);
		base.headerHeight = base.headerLayout.getMeasuredHeight();
		base.footerHeight = base.footerLayout.getMeasuredHeight();
		// Top and bottom padding equal to minus each height push header and footer out of the
		// bounds, so scrollY 0 shows only the child.
		base.setPadding(0, -base.headerHeight, 0, -base.footerHeight);
		// A refresh that started before the sizes were known is moved at once to the newly
		// measured header height.
		if (base.headerLayout.getState() == State.REFRESHING) {
			base.smoothScrollTo(-base.headerHeight, 0L, 0L);
		}
	}

	static void setScrollTo(PullToRefreshBase<?> base, int x, int y) {
		base.scrollTo(x, y);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Makes the child exactly as tall as this layout, so with the negative padding it fills
		// the visible area. The layout request is posted rather than made inline, because this
		// runs during a layout pass.
		LayoutParams params = (LayoutParams) refreshableView.getLayoutParams();
		if (params.height != h) {
			params.height = h;
			post(new RequestLayoutRunnable(this));
		}
	}

	private boolean startPull(MotionEvent ev) {
		float dy = ev.getY() - startY;
		// Example: touch slop 8 px and finger down at y=100. A move to 105 does nothing. A move to
		// 110 with the child at its top sets pullDir to -1 and re-anchors startY at 110.
		if (Math.abs(dy) > touchSlop) {
			if (dy > 0 && isReadyForPullDown()) {
				pullDir = -1;
			} else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
				pullDir = 1;
			}
			if (pullDir != 0) {
				startY = ev.getY();
				startScroll = getScrollY();
			}
		}
		return pullDir != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the view is busy or disabled, every event goes to the child and no pull can start.
		if (!interceptEnabled || isBusy()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pullDir = 0;
			// A down event is never intercepted, so the child still gets taps and its own
			// scrolling until a pull is chosen.
			return false;
		case MotionEvent.ACTION_MOVE:
			return pullDir != 0 || startPull(ev);
		default:
			// Up, cancel and other actions are taken from the child only if a pull is already
			// under way.
			return pullDir != 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!interceptEnabled || isBusy()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pullDir = 0;
			// Claiming the down event makes the following moves arrive here when the child did not
			// consume them.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDir == 0 && !startPull(ev)) {
				return true;
			}
			// Example: startScroll 0 and finger 250 px below startY gives 0 - round(250 / 2.5) =
			// -100, so 100 px of header show. Past headerHeight the header reads release to
			// refresh.
			int y = startScroll - Math.round((ev.getY() - startY) / FRICTION);
			if (pullDir < 0) {
				// The clamp stops a pull down from crossing 0 toward the footer. The max below
				// likewise stops a pull up from revealing the header.
				y = Math.min(0, y);
				headerLayout.setState(-y > headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			} else {
				y = Math.max(0, y);
				// With no more data the footer keeps its NO_MORE_DATA text while pulled and never
				// reaches RELEASE_TO_REFRESH, so a release cannot start a load.
				if (footerState != State.NO_MORE_DATA) {
					footerLayout.setState(y > footerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
				}
			}
			scrollTo(0, y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullDir < 0 && headerLayout.getState() == State.RELEASE_TO_REFRESH) {
				startRefreshing(true);
			} else if (pullDir > 0 && footerLayout.getState() == State.RELEASE_TO_REFRESH) {
				startLoading();
			} else {
				headerLayout.setState(State.RESET);
				// The footer returns to footerState rather than RESET, so no-more-data or error
				// text survives a pull that was not completed.
				footerLayout.setState(footerState);
				smoothScrollTo(0, DURATION, 0L);
			}
			// Clearing the direction here makes the next gesture start from a fresh choice.
			pullDir = 0;
			return true;
		}
		// Other actions, such as an extra pointer, are left unhandled.
		return false;
	}
}
