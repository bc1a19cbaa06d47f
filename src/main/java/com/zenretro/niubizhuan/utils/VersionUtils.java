/*
 * Reads this app's versionCode from its own package info, and gives 0 if the lookup throws.
 */
package com.zenretro.niubizhuan.utils;

import android.content.Context;

public class VersionUtils {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
