/*
 * Caches a row's child views by id so that each id is looked up only once.
 */
package com.zenretro.niubizhuan.cache;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/** A list row's views, looked up once. */
public class ItemHolder {
	private final View row;
	private final SparseArray<View> views = new SparseArray<View>();

	public ItemHolder(View row) {
		this.row = row;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = row.findViewById(id);
			// A view that is not found is cached as null, so the next call searches for it again.
			views.put(id, view);
		}
		// The cast is unchecked, so a wrong T fails where the caller assigns the result.
		return (T) view;
	}

	public ImageView getImageView(int id) {
		return getView(id);
	}
}
