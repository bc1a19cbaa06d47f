/*
 * Reads and writes string values in one private SharedPreferences file.
 */
package com.telreto.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	public final static String DEFAULT_KEY = "config";
	
	private static final String PREFS_NAME = "style";
	
	public static String getData(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A key that was never written reads back as an empty string.
		return settings.getString(key, "");
	}

	public static void putData(Context context,String key,String value) {
		// Calls with a null context, an empty key or an empty value are ignored, so writing an
		// empty string cannot clear a stored value.
		if(context != null && !StringUtils.isEmpty(key) && !StringUtils.isEmpty(value))
		{
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putString(key, value);
			editor.commit();
		}
	}
}
