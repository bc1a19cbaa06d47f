/*
 * Sizes a ListView to show every row at once by measuring each adapter view and writing the total
 * height into its layout params.
 */
package com.telreto.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListviewUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int j = 0;; j++) {
			if (j >= adapter.getCount()) {
				ViewGroup.LayoutParams layoutParams = listView
						.getLayoutParams();
				// Row heights plus one divider between each pair: three rows of 50 px with a 2 px
				// divider give 150 + 2 × 2 = 154.
				layoutParams.height = totalHeight
						+ listView.getDividerHeight()
						* (-1 + adapter.getCount());
				listView.setLayoutParams(layoutParams);
				return;
			}
			View child = adapter.getView(j, null, listView);
			child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += child.getMeasuredHeight();
		}
	}
}
