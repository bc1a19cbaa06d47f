/*
 * Holds one static map of configs, replaced whole by put.
 */
package com.zenretro.niubizhuan.cache;

import java.util.HashMap;

/** The share configs of the config act, keyed by platform; empty until loaded. */
public class ConfigCache {
	private static HashMap<String, HashMap<String, Object>> list = new HashMap<String, HashMap<String, Object>>();

	public static void put(HashMap<String, HashMap<String, Object>> map) {
		// Stores the caller's map itself, so getList reflects later edits to it.
		list = map;
	}

	public static HashMap<String, HashMap<String, Object>> getList() {
		return list;
	}
}
