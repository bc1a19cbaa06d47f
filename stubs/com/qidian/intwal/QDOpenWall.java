// Stand-in for the Qidian offer-wall SDK (not rebuilt): the wall shows nothing.
package com.qidian.intwal;

import android.app.Activity;
import android.content.Context;

public class QDOpenWall {
	private static final QDOpenWall INSTANCE = new QDOpenWall();

	public static void setAppId(Context context, String appId) {
	}

	public static void initServiceType(Activity activity) {
	}

	public static QDOpenWall getInstance() {
		return INSTANCE;
	}

	public void show(String userId) {
	}
}
