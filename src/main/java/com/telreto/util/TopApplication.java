/*
 * Checks whether the app holds usage access.
 */
package com.telreto.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Reading the top (foreground) application needs usage access on Android 5.0+.
 */
public class TopApplication {

	public static boolean isGetPermissions(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Below Android 5.0 there is no usage-access operation to check, so the check always
			// passes.
			return true;
		}
		AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// Only MODE_ALLOWED counts; a default or ignored mode means no access.
		return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
				context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}
}
