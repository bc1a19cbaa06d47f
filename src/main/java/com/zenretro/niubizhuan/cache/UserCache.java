/*
 * Keeps lists in one static map by key.
 */
package com.zenretro.niubizhuan.cache;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists kept in memory by key, for the screens to show when the network fails. */
public class UserCache {
	private static final HashMap<String, ArrayList<HashMap<String, Object>>> LISTS = new HashMap<String, ArrayList<HashMap<String, Object>>>();

	public static void put(String key, ArrayList<HashMap<String, Object>> list) {
		// Stores a shallow copy, so adding to or removing from the caller's list does not change
		// it, though the row maps are shared.
		LISTS.put(key, new ArrayList<HashMap<String, Object>>(list));
	}

	/** The list stored under key, or null. */
	public static ArrayList<HashMap<String, Object>> get(String key) {
		return LISTS.get(key);
	}
}
