/*
 * Shows a paged list of point-wall apps fetched from a server, tracks each app's download and
 * install state, and reports views and clicks back to the server. Load-more and pull-to-refresh
 * both clear canLoad and call onRequest, which sends the client object with currentPage. onSuccess
 * sets canLoad again, advances the page and passes the data to handleResult. handleResult appends
 * the apps, derives their states from the local database and the package manager, and starts the
 * exposure report. Download and install callbacks find apps by file URL and update their state.
 * The host activity must implement OnLoadFinishListener, and the fragment's arguments must carry a
 * tab index and a client.
 */
package com.telreto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.telreto.AppDetailActivity;
import com.telreto.OnNetworkListener;
import com.telreto.PointsActivity;
import com.telreto.RuleExplainDialog;
import com.telreto.WallItem;
import com.telreto.bean.AdClient;
import com.telreto.bean.DbApp;
import com.telreto.bean.IntentData;
import com.telreto.bean.NotifyParam;
import com.telreto.bean.PointApp;
import com.telreto.bean.PointWall;
import com.telreto.bean.PointWallStyle;
import com.telreto.bean.ResultBean;
import com.telreto.constant.Ids;
import com.telreto.constant.Urls;
import com.telreto.dao.DbAppDao;
import com.telreto.manager.AppManager;
import com.telreto.notify.PointNotifier;
import com.telreto.util.HttpUtil;
import com.telreto.util.MyLogger;
import com.telreto.util.PreferenceUtil;
import com.telreto.util.ResultUtil;
import com.telreto.view.LoadmoreListview;
import com.telreto.view.LoadmoreListview.OnLoadmoreListener;
import com.telreto.view.LoadmoreListview.OnScrollStateListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends HttpFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, HttpFragment.AdServiceListener, OnNetworkListener,
		OnLoadmoreListener, OnScrollStateListener {
	private static final int defaultPageSize = 5;
	private RelativeLayout container;
	private LoadmoreListview listView;
	PointsAdapter adapter;
	/**
	 * Backing list shared with PointsAdapter, which reads it directly, so every change must be
	 * followed by adapter.notifyDataSetChanged().
	 */
	List<PointApp> apps = new ArrayList<PointApp>();
	PointWall pointWall;
	/**
	 * Next page to request: starts at 1, goes up after each successful response, and goes back to
	 * 1 on refresh or when the very first load comes back empty.
	 */
	int currentPage = 1;
	private String id;
	private AdClient client;
	/**
	 * Blocks overlapping requests: load-more and refresh only start while it is true and clear it,
	 * and onSuccess sets it back to true.
	 */
	boolean canLoad = true;
	private RuleExplainDialog ruleDialog;
	private OnLoadFinishListener loadFinishListener;
	private int tabIndex;
	/**
	 * Last known network state, so OnChange retries failed downloads only when the state changes
	 * from disconnected to connected.
	 */
	private boolean connected;

	public TaskFragment() {
		// Generated once per fragment instance and sent with every request in onRequest.
		id = AdClient.autoGenerateId();
		connected = true;
	}

	private void createContainer() {
		LayoutParams containerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		containerParams.setMargins(dipToPx(5), dipToPx(5), dipToPx(5),
				dipToPx(5));
		container = new RelativeLayout(getActivity());
		container.setBackgroundColor(Color.parseColor("#eeeeee"));
		container.setLayoutParams(containerParams);
	}

	// 通知服务器列表项被点击
	private void notifyClickServer(final PointApp pointApp) {
		// Runs on a background thread so the item click does not wait on the network call.
		new Thread(new ClickNotifyTask(this, pointApp)).start();
	}

	private void handleResult(ResultBean resultBean) {
		Gson gson = new Gson();
		// Each response replaces pointWall, so pointWall always reflects the latest page's wall,
		// style and request id.
		pointWall = gson.fromJson(resultBean.getData(), PointWall.class);

		PointWallStyle style = pointWall.getStyle();
		if (style != null) {
			PreferenceUtil.putData(getActivity(), "config",
					style.getBackground());
		}

		List<PointApp> list = pointWall.getApps();
		// An empty page ends paging. The hint appears and the page resets only if nothing is
		// loaded yet: the first request moves currentPage from 1 to 2 in onSuccess, comes back
		// empty, and currentPage is set back to 1.
		if (list == null || list.size() == 0) {
			listView.hideMoreFooter();
			if (adapter.getCount() <= 0) {
				showHintView("暂无数据！");
				currentPage = 1;
			}
			return;
		}
		hideHintView();
		apps.addAll(list);
		// States are worked out again for the whole accumulated list, not just the new page.
		refreshAppStates(apps);
		adapter.notifyDataSetChanged();

		exposeNotify();
	}

	/**
	 * Every entry whose file URL matches is updated, and null entries are skipped; the percent is
	 * only meaningful for STATE_DOWNLOADING.
	 */
	private void updateAppState(String fileURL, int state, String percent) {
		for (int i = 0; i < apps.size(); i++) {
			PointApp pointApp = apps.get(i);
			if (pointApp == null) {
				continue;
			}
			if (pointApp.getFileURL().equals(fileURL)) {
				pointApp.setState(state);
				pointApp.setPercent(percent);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The database lookup tries the file URL first and then the app's id. The checks run in order
	 * of priority: an app that is not charging becomes STATE_COMPLETED even if it is installed,
	 * installed wins over downloaded, and if no check matches the state is left as it is.
	 */
	private void refreshAppStates(List<PointApp> apps) {
		DbAppDao appDao = new DbAppDao(getActivity());
		for (PointApp pointApp : apps) {
			DbApp app = appDao.findAppByURL(pointApp.getFileURL());
			if (app == null) {
				app = appDao.findAppByTradeId(pointApp.getId());
			}

			if(!pointApp.isCharging()){
				pointApp.setState(STATE_COMPLETED);
				continue;
			}
			
			if (isAppInstalled(app)) {
				pointApp.setState(STATE_INSTALLED);
				continue;
			}

			if (isInstallFileExists(app)) {
				pointApp.setState(STATE_DOWNLOADED);
				continue;
			}
		}
	}

	private boolean isAppInstalled(DbApp app) {
		if (app == null) {
			return false;
		}
		return AppManager.isAppInstalled(getActivity(), app.getPackageName());
	}

	private boolean isInstallFileExists(DbApp app) {
		if (app == null) {
			return false;
		}
		File file = new File(app.getInstallPath());
		return file.exists();
	}

	/**
	 * The order matters: the container must exist before the list view is added to it, and the
	 * list view must exist before the adapter is attached.
	 */
	private void initView() {
		createContainer();
		initListView();
		initAdapter();
	}

	private void initListView() {
		listView = new LoadmoreListview(getActivity());
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setPadding(0, 0, 0, dipToPx(30));
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setSelector(android.R.color.transparent);
		listView.setScrollStateListener(this);
		listView.setLoadmoreListener(this);
		listView.setDivider(new ColorDrawable(Color.parseColor("#EEEEEE")));
		listView.setDividerHeight(dipToPx(3));
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(dipToPx(5), dipToPx(5), dipToPx(5), dipToPx(5));
		container.addView(listView, layoutParams);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new ListRefreshListener(this));
	}

	private void initAdapter() {
		// pointWall is null before the first response, so the server's page size is applied only
		// when the view is rebuilt after a load.
		if (pointWall != null && pointWall.getPage() != null) {
			listView.setPageSize(pointWall.getPage().getPageSize());
		}
		adapter = new PointsAdapter(this);
		listView.setAdapter(adapter);
	}

	private void request() {
		onRequest();
	}

	@Override
	public void OnChange(String result) {
		// "invalid" means the network is gone; any other value counts as connected.
		if (result.equals("invalid")) {
			connected = false;
			showErrorHint("暂无网络，请链接网络");
		} else {
			if (!connected) {
				connected = true;
				hideErrorHint();
				// After reconnecting, each app that failed gets STATE_START_DOWNLOAD with an empty
				// percent.
				for (PointApp pointApp : apps) {
					if (pointApp.getState() == STATE_ERROR) {
						updateAppState(pointApp.getFileURL(), STATE_START_DOWNLOAD, "");
					}
				}
			}
		}
	}

	protected void exposeNotify() {
		new Thread(new ExposeNotifyTask(this)).start();
	}

	@Override
	protected ViewGroup getContentView() {
		initView();
		return container;
	}

	@Override
	protected void onFailure() {

	}

	@Override
	public void onInstalledFinish(String fileURL) {
		updateAppState(fileURL, STATE_INSTALLED, "");
	}

	@Override
	public void onDownloadFinish(String fileURL) {
		updateAppState(fileURL, STATE_DOWNLOADED, "");
	}

	@Override
	public void onError(String fileURL) {
		updateAppState(fileURL, STATE_ERROR, "");
	}

	@Override
	public void onUninstalledFinish(String fileURL) {
		updateAppState(fileURL, STATE_UNINSTALLED, "");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			loadFinishListener = (OnLoadFinishListener) activity;
		} catch (ClassCastException e) {
			// The cast failure is thrown again with a message naming the activity that lacks the
			// interface.
			throw new ClassCastException(activity.toString()
					+ " must implement OnLoadFinishListener");
		}
	}

	@Override
	public void onDownloading(String fileURL, float percent) {
		// Two decimals in the default locale: 37.5f becomes "37.50%".
		String format = String.format("%.2f", percent);
		updateAppState(fileURL, STATE_DOWNLOADING, format + "%");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks a missing key, which is rejected straight away, as is a missing client.
		tabIndex = getArguments().getInt(PointsActivity.TAB_INDEX_KEY, -1);
		if (tabIndex == -1) {
			throw new IllegalArgumentException("tabIndex is error.");
		}
		client = (AdClient) getArguments().getSerializable("client");
		if (client == null) {
			throw new IllegalArgumentException("params is null.");
		}
		setOnAdServiceListener(this);
		setOnNetworkListener(this);
		// Starts from the base class's connectivity flag so the first OnChange call compares
		// against the real state.
		connected = isConnect;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
		Intent intent = new Intent(getActivity(), AppDetailActivity.class);
		// The list position is one more than the index in apps: position 1 opens apps.get(0).
		PointApp app = apps.get(pos - 1);
		IntentData data = new IntentData();
		data.setId(app.getId());
		data.setTradeId(app.getTradeId());
		data.setRequestId(pointWall.getRequestId());
		data.setBackground(pointWall.getStyle() == null ? null : pointWall.getStyle().getBackground());
		data.setFileURL(app.getFileURL());
		data.setState(app.getState());
		data.setDetailUrl(app.getDetailAppURL());

		data.setInstalledAppURL(app.getInstalledAppURL());
		data.setUninstalledAppURL(app.getUninstalledAppURL());
		data.setDownloadAppURL(app.getDownloadedURL());
		data.setActivatedAppURL(app.getActivatedAppURL());// 激活通知接口
		data.setAppId(app.getId());

		data.setClickUrl(app.getClickUrl());
		data.setExt(client.getExt());

		intent.putExtra("data", data);
		startActivity(intent);
		// The click is reported after the detail screen is started.
		notifyClickServer(app);
	}

	@Override
	public void onLoadmore(int lastItemPosition) {
		// lastItemPosition is ignored; the next page comes from currentPage.
		if (canLoad) {
			canLoad = false;
			listView.showMoreFooter();
			request();
		}
	}

	@Override
	protected void onRequest() {
		if (client == null) {
			return;
		}
		try {
			client.setId(id);
			// The network state and page number are written into the shared client object just
			// before it is serialized, so each request carries current values.
			client.getNetInfo().setState(HttpUtil.getNetWorkState(getActivity()));
			client.setCurrentPage(currentPage);
			Gson gson = new Gson();
			String param = gson.toJson(client);
			JSONObject json = new JSONObject(param);
			MyLogger.jLog().d("param = " + param);
			// The extra tab posts to the extra URL; every other tab posts to the list URL.
			if (tabIndex == PointsActivity.TAB_EXTRA_INDEX) {
				post(Urls.POINTS_EXTRA_URL, json, true);
			} else {
				post(Urls.POINTS_LIST_URL, json, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSuccess(String result, int statusCode) {
		MyLogger.jLog().d(result);
		// Loading is re-enabled before the result is checked, so a failed or unreadable response
		// still allows the next request.
		canLoad = true;
		ResultBean resultBean = ResultUtil.getResult(result);
		if (resultBean.isSuccess()) {
			try {
				// The page counter goes up before parsing, so it has already advanced if parsing
				// throws.
				currentPage++;
				handleResult(resultBean);
				if (loadFinishListener != null) {
					loadFinishListener.onLoadFinish(pointWall.getStyle());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		// Always called, so the refresh indicator stops whatever the result.
		listView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case Ids.ID_ABOUT:
			MyLogger.jLog().d("about->");
			ruleDialog = new RuleExplainDialog(getActivity());
			ruleDialog.show();
			break;

		case Ids.ID_FEEDBACK:
			MyLogger.jLog().d("feedback->");
			break;
		}
	}

	@Override
	public void onState(int state) {
		// Image loading pauses during a fling and resumes when scrolling stops; touch scrolling
		// leaves it as it was.
		switch (state) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			MyLogger.jLog().d("idle --->");
			mImageFetcher.setPauseWork(false);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			MyLogger.jLog().d("SCROLL_STATE_FLING --->");
			mImageFetcher.setPauseWork(true);
			break;
		}
	}

	/**
	 * The activity hosting a TaskFragment gets the wall's style after each successful page.
	 */
	public interface OnLoadFinishListener {
		void onLoadFinish(PointWallStyle style);
	}

	/**
	 * Reads the fragment's apps and pointWall directly. Each getView call builds a new WallItem
	 * around the recycled view.
	 */
	static class PointsAdapter extends BaseAdapter {
		final TaskFragment fragment;

		PointsAdapter(TaskFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.apps.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			PointApp app = fragment.apps.get(position);
			WallItem item = new WallItem(fragment.getActivity(), view, fragment.pointWall);
			return item.dataBindView(fragment.mImageFetcher, app);
		}
	}

	static class ListRefreshListener implements LoadmoreListview.OnRefreshListener {
		final TaskFragment fragment;

		ListRefreshListener(TaskFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			// A refresh empties the list and the adapter before requesting page 1, so the old rows
			// vanish at once; it does nothing while another load is running.
			if (fragment.canLoad) {
				fragment.canLoad = false;
				fragment.currentPage = 1;
				fragment.apps.clear();
				fragment.adapter.notifyDataSetChanged();
				fragment.onRequest();
			}
		}
	}

	/**
	 * Reads pointWall when it runs on its background thread, so it reports whichever wall is
	 * current at that moment.
	 */
	static class ExposeNotifyTask implements Runnable {
		final TaskFragment fragment;

		ExposeNotifyTask(TaskFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			NotifyParam param = new NotifyParam(fragment.getActivity(), fragment.pointWall.getId());
			PointNotifier notifier = new PointNotifier(fragment.getActivity(), param);
			notifier.notifyServer(fragment.pointWall.getExposeURL());
		}
	}

	/**
	 * Reports a click for one app, using that app's trade id and click URL.
	 */
	static class ClickNotifyTask implements Runnable {
		final TaskFragment fragment;
		private final PointApp pointApp;

		ClickNotifyTask(TaskFragment fragment, PointApp pointApp) {
			this.fragment = fragment;
			this.pointApp = pointApp;
		}

		@Override
		public void run() {
			NotifyParam param = new NotifyParam(fragment.getActivity(), pointApp.getTradeId());
			PointNotifier notifier = new PointNotifier(fragment.getActivity(), param);
			notifier.notifyServer(pointApp.getClickUrl());
		}
	}
}
