// Stand-in for MobTools' com.mob.tools.b.l (ShareSDK helper): the cache folder.
package com.mob.tools.b;

import android.content.Context;

import java.io.File;

public class l {
	public static String e(Context context, String folder) {
		return context.getCacheDir().getAbsolutePath() + File.separator;
	}
}
