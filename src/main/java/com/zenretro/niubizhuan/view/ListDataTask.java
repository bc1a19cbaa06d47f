/*
 * Loads one page of rows for a ListViewBaseActivity. The constructor requests page pageNo, reset
 * to 1 when firstLoad is set, and sends at once. onResult parses each string as JSON into a map
 * and appends it to dataList, then advances pageNo, caches the list under dataKey and updates the
 * refresh state. A failed first load falls back to the cached list.
 */
package com.zenretro.niubizhuan.view;

import android.widget.ListView;

import com.zenretro.niubizhuan.cache.UserCache;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.BitmapUtils;
import com.zenretro.niubizhuan.utils.JsonUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

class ListDataTask extends HttpTask {

	final ListViewBaseActivity activity;

	public ListDataTask(ListViewBaseActivity activity) {
		this.activity = activity;

		if (activity.firstLoad) {
			activity.pageNo = 1;
		}

		request(activity.mContext, activity.loadPage(activity.pageNo, activity.pageSize));
		send(true);
	}

	@Override
	protected void onResult(String[] result) {
		try {

			if (activity.firstLoad) {
				activity.refreshList.onRefreshComplete();
			}

			// A full page, meaning at least pageSize strings, is taken to mean that more pages may
			// follow.
			boolean hasNext = result != null && result.length >= activity.pageSize;

			if (activity.pageNo > 1 && result != null && result.length > 0) {
				activity.refreshList.setHasMoreData(true);
			}

			if (activity.firstLoad) {
				activity.dataList.clear();
			}

			if (result != null) {
				for (String aResult : result) {
					JSONObject data = JsonUtils.parse(aResult);
					activity.dataList.add(JsonUtils.toMap(data));
				}

				// pageNo advances only when data arrived, so a failed request asks for the same
				// page next time.
				activity.pageNo++;

				UserCache.put(activity.dataKey, activity.dataList);
			}

			activity.adapter.notifyDataSetChanged();

			activity.refreshList.setLoadState(hasNext, result == null);

			activity.updateRefreshTime();

			if (activity.firstLoad) {

				if (result == null) {

					// Fall back to the cached list when the request failed
					ArrayList<HashMap<String, Object>> cacheList = UserCache.get(activity.dataKey);

					if (cacheList != null) {

						activity.dataList.addAll(cacheList);
						activity.adapter.notifyDataSetChanged();

						int fullPages = activity.dataList.size() / activity.pageSize;
						int remainder = activity.dataList.size() % activity.pageSize;

						// Points pageNo past the pages already held. For example, 25 cached rows
						// with a pageSize of 10 give 2 full pages plus 1 partial page, so pageNo
						// becomes 4.
						activity.pageNo = fullPages + (remainder == 0 ? 0 : 1) + 1;

						activity.onLoadFinished(activity.dataList.size() > 0);
					} else {
						activity.showEmptyView();
					}

				} else {
					activity.onLoadFinished(result.length > 0);
				}

			} else {
				// When a further page loads, the list is nudged down by 50 dp.
				ListView listView = activity.refreshList.getRefreshableView();
				listView.smoothScrollBy(BitmapUtils.dip2px(activity.mContext, 50), 0);
			}

		} catch (Exception e) {
			activity.showEmptyView();
			activity.showToast("网络繁忙，请稍候重试");
		}
	}
}
