// Stand-in for the Guomeng offer-wall SDK (not rebuilt): the wall shows nothing.
package cn.gm.tasklist;

import android.app.Activity;

public class OpenIntegralWall {
	private static final OpenIntegralWall INSTANCE = new OpenIntegralWall();

	public static void initAndSetCallBack(Activity activity, GMScoreCallBack callBack) {
	}

	public static OpenIntegralWall getInstance() {
		return INSTANCE;
	}

	public void show(String userId) {
	}
}
