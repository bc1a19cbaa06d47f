// Stand-in for the Yinggao (winad) offer-wall SDK (not rebuilt): the wall shows nothing.
package com.winad.android.offers;

import android.content.Context;

public class AdManager {
	public static void setAPPID(Context context, String appId) {
	}

	public static void setUserID(Context context, String userId) {
	}

	public static void showAdOffers(Context context) {
	}
}
