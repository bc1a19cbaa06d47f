/*
 * Forwards every adapter item click, with all four arguments unchanged, to
 * ListViewBaseActivity.onItemClick.
 */
package com.zenretro.niubizhuan.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final ListViewBaseActivity activity;

	ItemClickListener(ListViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onItemClick(parent, view, position, id);
	}
}
