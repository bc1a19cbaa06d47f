/*
 * Adds paging and pull-to-refresh to a list. The header row is a text view whose height follows
 * the pull distance through setPull. onTouchEvent measures the drag from where the list was at its
 * top. On release it either starts a refresh, keeping the header open until onRefreshComplete, or
 * collapses the header. onScrollStateChanged fires the load-more callback when scrolling stops at
 * the end and the rows make whole pages, and the caller shows or hides the footer.
 */
package com.telreto.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telreto.constant.Ids;

/**
 * A ListView with one pull-to-refresh header row and a "loading more" footer, both not
 * selectable. Reaching the last row asks for the next page while the rows fill whole pages.
 */
public class LoadmoreListview extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Rows per page for the load-more test. setPageSize ignores zero and negatives, which also
	 * keeps the modulo from dividing by zero.
	 */
	private int pageSize = 5;
	private final int headerHeight;
	private final TextView headerText;
	private final LinearLayout footerContent;
	/**
	 * Current header height in px, compared with headerHeight to decide whether a release
	 * refreshes.
	 */
	private int pull;
	/**
	 * Y position where a drag began at the top of the list; -1 means no drag is being tracked.
	 */
	private float startY = -1;
	/**
	 * True from a started refresh until onRefreshComplete, and blocks new pulls in the meantime.
	 */
	private boolean refreshing;
	private OnScrollStateListener scrollStateListener;
	private OnLoadmoreListener loadmoreListener;
	private OnRefreshListener refreshListener;

	public LoadmoreListview(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// 50 dp in px; it is both the pull threshold and the header height held open during a
		// refresh.
		headerHeight = Math.round(50 * density);
		LinearLayout header = new LinearLayout(context);
		header.setId(Ids.ID_LISTVIEW_HEADER);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(Color.GRAY);
		// Starts at zero height, so the header takes no space until the list is pulled.
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setId(Ids.ID_FOOTER_LAYOUT);
		footer.setGravity(Gravity.CENTER);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setVisibility(View.GONE);
		footerContent.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView footerText = new TextView(context);
		footerText.setText("正在加载...");
		footerText.setTextColor(Color.GRAY);
		// Vertical padding is a fifth of the header height; a 50 px header gives 10 px above and
		// below.
		footerText.setPadding(Math.round(10 * density), headerHeight / 5, 0, headerHeight / 5);
		footerContent.addView(footerText);
		footer.addView(footerContent);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private void setPull(int height) {
		pull = height;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		lp.height = height;
		headerText.setLayoutParams(lp);
	}

	public void setPageSize(int pageSize) {
		if (pageSize > 0)
			this.pageSize = pageSize;
	}

	public void setScrollStateListener(OnScrollStateListener listener) {
		scrollStateListener = listener;
	}

	public void setLoadmoreListener(OnLoadmoreListener listener) {
		loadmoreListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void showMoreFooter() {
		footerContent.setVisibility(View.VISIBLE);
	}

	public void hideMoreFooter() {
		footerContent.setVisibility(View.GONE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		setPull(0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollStateListener != null)
			scrollStateListener.onState(scrollState);
		// Counts only data rows: getCount 12 with one header and one footer gives 10 rows.
		int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		// With pageSize 5, 10 rows can ask for more but 7 cannot, because a partial page marks the
		// end. The last visible position must also be the final adapter position, which is the
		// footer.
		if (scrollState == SCROLL_STATE_IDLE && loadmoreListener != null && rows > 0
				&& rows % pageSize == 0 && getLastVisiblePosition() >= getCount() - 1)
			loadmoreListener.onLoadmore(getLastVisiblePosition());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only when the header is the first visible position; otherwise startY
			// is -1.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that scrolls the list back to the top partway through starts tracking from
			// that point.
			if (startY < 0 && getFirstVisiblePosition() == 0)
				startY = ev.getY();
			if (startY >= 0 && !refreshing && refreshListener != null) {
				// Half the finger travel becomes header height, so a 240 px drag opens 120 px;
				// upward moves clamp to 0.
				setPull((int) Math.max(0, (ev.getY() - startY) / 2));
				headerText.setText(pull >= headerHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold holds the header at headerHeight and starts a refresh.
			// A short pull collapses it. During a refresh the header is left as it is.
			if (!refreshing && pull >= headerHeight && refreshListener != null) {
				refreshing = true;
				setPull(headerHeight);
				headerText.setText("正在刷新...");
				refreshListener.onRefresh();
			} else if (!refreshing) {
				setPull(0);
			}
			startY = -1;
			break;
		}
		// The event always reaches the ListView as well, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	/**
	 * Passes on AbsListView.OnScrollListener's scroll states.
	 */
	public interface OnScrollStateListener {
		void onState(int scrollState);
	}

	/**
	 * Called when a scroll comes to rest on the last row, with that row's position.
	 */
	public interface OnLoadmoreListener {
		void onLoadmore(int lastItemPosition);
	}

	/**
	 * Called when the list is pulled down past its header and released.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
