/*
 * A list adapter that takes its row count from activity.dataList and hands row filling to
 * activity.fillItemView. Rows are inflated once from activity.itemLayoutId and then reused, each
 * keeping its ItemHolder in the view's tag.
 */
package com.zenretro.niubizhuan.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenretro.niubizhuan.cache.ItemHolder;

class DataListAdapter extends BaseAdapter {

	final ListViewBaseActivity activity;

	DataListAdapter(ListViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;

		if (convertView == null) {

			// With a null parent, the item root's own layout params are not applied when it is
			// inflated.
			convertView = LayoutInflater.from(activity.mContext).inflate(activity.itemLayoutId, null);

			holder = new ItemHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// For an empty list or a null entry the row comes back unfilled, so a reused row keeps
		// whatever it showed before.
		if (activity.dataList.size() == 0 || activity.dataList.get(position) == null) {
			return convertView;
		}

		activity.fillItemView(position, convertView, holder);

		return convertView;
	}
}
