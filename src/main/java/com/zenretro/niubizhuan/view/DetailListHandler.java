/*
 * Switches the detail list screen between its loading, content and error layouts, driven by
 * message codes posted to it (RefreshClickListener posts code 0 to show the loading view). Code 1
 * hides the error and loading views in favour of the empty layout, and code 2 hides the others in
 * favour of the error view.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;

class DetailListHandler extends Handler {
	final DetailListActivity activity;
	DetailListHandler(DetailListActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			activity.setVisibility(R.id.init_load);
			break;
		case 1:
			activity.setGoneVisibility(new int[] { R.id.init_error, R.id.init_load }, R.id.empty_layout);
			// The pull-to-refresh list is revealed only when the activity's hasTop flag is set;
			// otherwise only the empty layout is shown.
			if (activity.hasTop) {
				activity.setVisibility(R.id.pulltorefresh);
			}
			break;
		case 2:
			activity.setGoneVisibility(new int[] { R.id.empty_layout, R.id.init_load, R.id.pulltorefresh }, R.id.init_error);
		}
        super.handleMessage(message);
	}

}
