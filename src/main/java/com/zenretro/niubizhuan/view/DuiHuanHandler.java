/*
 * Switches DuiHuanActivity's layouts by message code. Code 0, posted by DuiHuanLoadClickListener
 * before a load, makes progressLayout visible. Code 1, posted when a page finishes, groups
 * errorLayout and progressLayout against webView. Code 2 swaps webView and errorLayout between
 * those two groups, and other codes do nothing.
 */
package com.zenretro.niubizhuan.view;

import android.os.Handler;
import android.os.Message;

import com.zenretro.niubizhuan.R;

class DuiHuanHandler extends Handler {

	final DuiHuanActivity activity;

	DuiHuanHandler(DuiHuanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.setVisibility(new int[] { R.id.progressLayout });
			break;
		case 1:
			activity.setGoneVisibility(
					new int[] { R.id.errorLayout, R.id.progressLayout },
					new int[] { R.id.webView });
			break;
		case 2:
			activity.setGoneVisibility(
					new int[] { R.id.webView, R.id.progressLayout },
					new int[] { R.id.errorLayout });
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
