// Stand-in for the Youmi SDK's AdManager (not rebuilt): init does nothing.
package com.cy.cy;

import android.content.Context;

public class AdManager {
	private static final AdManager INSTANCE = new AdManager();

	public static AdManager getInstance(Context context) {
		return INSTANCE;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
