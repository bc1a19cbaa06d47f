// Stand-in for the Wanpu (waps) offer-wall SDK (not rebuilt): the wall shows nothing.
package cn.waps;

import android.content.Context;

public class AppConnect {
	private static final AppConnect INSTANCE = new AppConnect();

	public static AppConnect getInstance(Context context) {
		return INSTANCE;
	}

	public void showOffers(Context context, String userId) {
	}
}
