/*
 * Thin helpers over org.json: they parse text into a JSONObject, copy its top level into a
 * HashMap, read map values as text, and format a time for the last-updated label.
 */
package com.zenretro.niubizhuan.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtils {

	public static JSONObject parse(String text) throws JSONException {
		return new JSONObject(text);
	}

	/** The object's members; nested objects and arrays stay JSON values (their text via String.valueOf). */
	public static HashMap<String, Object> toMap(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			// opt does not throw for a listed key. A JSON null is kept as JSONObject.NULL, whose
			// text is "null".
			map.put(key, json.opt(key));
		}
		return map;
	}

	/** The map's value for key as text, "" when absent. */
	public static String str(Map<String, Object> map, String key) {
		// A key that is present with a null value gives "null", not "".
		return map.containsKey(key) ? String.valueOf(map.get(key)) : "";
	}

	/** The "last updated" label of the lists. */
	public static String formatTime(long millis) {
		// A fresh formatter on each call keeps callers from sharing one SimpleDateFormat, which is
		// not thread-safe. The default time zone and locale apply.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
