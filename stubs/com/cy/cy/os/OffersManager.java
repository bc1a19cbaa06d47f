// Stand-in for the Youmi offer-wall SDK's OffersManager (not rebuilt): the wall shows nothing.
package com.cy.cy.os;

import android.content.Context;

public class OffersManager {
	private static final OffersManager INSTANCE = new OffersManager();

	public static OffersManager getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppLaunch() {
	}

	public void setCustomUserId(String userId) {
	}

	public void setUsingServerCallBack(boolean b) {
	}

	public void showOffersWall() {
	}

	public void onAppExit() {
	}
}
