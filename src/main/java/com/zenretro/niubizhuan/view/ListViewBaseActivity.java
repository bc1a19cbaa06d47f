/*
 * Base for screens that show a paged list in a PullToRefreshListView, added into a container from
 * the subclass layout. Subclasses configure it through the setters, build request parameters in
 * loadPage, bind rows in fillItemView, and react in onItemClick, onLoadFinished and showEmptyView.
 * dataList holds the rows shared with the adapter. onCreate builds the list right after
 * super.onCreate and then triggers a refresh, so layoutId, topView and pullLoadEnabled must be set
 * before then.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.cache.ItemHolder;
import com.zenretro.niubizhuan.pulltorefresh.PullToRefreshListView;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class ListViewBaseActivity extends BaseActivity {
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ListView listView;
	PullToRefreshListView refreshList;
	BaseAdapter adapter;
	/**
	 * The default page size is 10 rows; NoticeActivity, for example, sets 15.
	 */
	int pageSize = 10;
	int pageNo = 1;
	boolean firstLoad = true;
	private boolean pullLoadEnabled = true;
	String dataKey;
	private int layoutId;
	int itemLayoutId;
	private View topView;

	/**
	 * The adapter is created in the constructor so that it already exists when initListView
	 * attaches it.
	 */
	public ListViewBaseActivity() {
		adapter = new DataListAdapter(this);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	private void initListView() {
		try {
			this.refreshList = new PullToRefreshListView(this);
			this.refreshList.setPullLoadEnabled(this.pullLoadEnabled);
			this.refreshList.setScrollLoadEnabled(false);
			this.refreshList
					.setOnRefreshListener(new PullRefreshListener(this));
			this.listView = this.refreshList.getRefreshableView();
			this.listView.setFadingEdgeLength(0);
			this.listView.setVerticalScrollBarEnabled(false);
			// topView is added as a non-selectable header, and only if it was set before this
			// point.
			if (this.topView != null) {
				this.listView.addHeaderView(this.topView, null, false);
			}
			this.listView.setAdapter(this.adapter);
			this.listView.setDivider(null);
			this.listView.setSelector(R.color.pulltorefresh_transparent);
			this.listView.setCacheColorHint(Color.TRANSPARENT);
			// Build.VERSION.SDK is a string, so it is parsed first. The overscroll mode is applied
			// only on API 9 (Gingerbread) or later.
			int version = Integer.valueOf(Build.VERSION.SDK)
					.intValue();
			if (version >= Build.VERSION_CODES.GINGERBREAD) {
				this.listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
			}
			this.listView.setOnItemClickListener(new ItemClickListener(this));
			// Any exception in this method is swallowed, so a layoutId that does not name a
			// RelativeLayout leaves the list unattached without an error.
			RelativeLayout container = (RelativeLayout) findViewById(this.layoutId);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			container.addView(this.refreshList, params);
		} catch (Exception e) {
		}
	}

	final void updateRefreshTime() {
		String label = JsonUtils.formatTime(System.currentTimeMillis());
		this.refreshList.setLastUpdatedLabel(label);
	}

	public abstract void fillItemView(int position, View view,
			ItemHolder holder);

	public abstract void onItemClick(AdapterView<?> parent,
			View view, int position, long id);

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public abstract void onLoadFinished(boolean success);

	/**
	 * Implementations return the request parameters for page pageNo of pageSize rows;
	 * NoticeActivity builds them with RequestParams.getListParams.
	 */
	public abstract Map<String, String> loadPage(int pageNo, int pageSize);

	public abstract void showEmptyView();

	public void resetList() {
		updateRefreshTime();
		this.refreshList.setRefreshing(true, 0L);
		this.listView.setSelection(0);
	}

	public void setItemLayoutId(int itemLayoutId) {
		this.itemLayoutId = itemLayoutId;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	
	/**
	 * true only starts the refresh. false runs resetList, which also updates the time label and
	 * scrolls to the top.
	 */
	public void reload(boolean showLoading) {
		if (showLoading) {
			this.refreshList.setRefreshing(true, 0L);
		} else {
			resetList();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initListView();
		resetList();
	}
	
	public void setTopView(View topView) {
		this.topView = topView;
	}
}
