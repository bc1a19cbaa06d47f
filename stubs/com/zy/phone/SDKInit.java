// Stand-in for the Zhongyi offer-wall SDK (not rebuilt): the wall shows nothing.
package com.zy.phone;

import android.content.Context;

public class SDKInit {
	public static void initAd(Context context, String appKey, String userId) {
	}

	public static void initAdList(Context context) {
	}
}
