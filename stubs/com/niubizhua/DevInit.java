// Stand-in for the Dianle offer-wall SDK's DevInit (not rebuilt): the wall shows nothing.
package com.niubizhua;

import android.app.Activity;
import android.content.Context;

public class DevInit {
	public static void initGoogleContext(Activity activity, String appKey) {
	}

	public static void setCurrentUserID(Context context, String userId) {
	}

	public static void showOffers(Context context) {
	}
}
