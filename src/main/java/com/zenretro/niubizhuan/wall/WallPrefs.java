/*
 * Stores the tracked wall task in the private "wall" SharedPreferences. Missing strings read as ""
 * and missing longs as 0, and each put commits synchronously.
 */
package com.zenretro.niubizhuan.wall;

import android.content.Context;
import android.content.SharedPreferences;

/** The tracked wall task's values (packname, aid, stepid, stepname, steptime). */
public class WallPrefs {
	private final SharedPreferences prefs;

	private WallPrefs(Context context) {
		prefs = context.getSharedPreferences("wall", Context.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new wrapper, but all of them share the same preferences file.
	 */
	public static WallPrefs getInstance(Context context) {
		return new WallPrefs(context);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
}
