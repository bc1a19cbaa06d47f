package com.telreto.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telreto.WallItem;
import com.telreto.bean.PointApp;

/**
 * Reads the fragment's apps list directly, so changes show only after notifyDataSetChanged.
 */
class TaskFragment$PointsAdater extends BaseAdapter {
    final TaskFragment fragment;

    TaskFragment$PointsAdater(TaskFragment fragment) {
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
        // The id is just the position, so it changes when the list is refreshed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PointApp app = fragment.apps.get(position);
        // A new WallItem is made each call, given the recycled view and the latest pointWall.
        WallItem item = new WallItem(fragment.getActivity(), view, fragment.pointWall);
        return item.dataBindView(fragment.mImageFetcher, app);
    }
}
