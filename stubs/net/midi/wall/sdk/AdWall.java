// Stand-in for the Midi offer-wall SDK (not rebuilt): the wall shows nothing.
package net.midi.wall.sdk;

import android.content.Context;

public class AdWall {
	public static void init(Context context, String appId, String appSecret) {
	}

	public static void setUserParam(String userId) {
	}

	public static void showAppOffers(Object listener) {
	}
}
