// Stand-in for the Yeeguo offer-wall SDK (not rebuilt): the wall shows nothing.
package cn.yeeguo;

import android.content.Context;

public class Yeeguo {
	public static void initYeeguo(Context context, String appKey, String userId) {
	}

	public static void showOffers(Context context, Object listener) {
	}
}
