/*
 * Holds one static map of configs that save replaces whole.
 */
package com.zenretro.niubizhuan.cache;

import java.util.HashMap;

/** The red-packet share configs (act hongbao), keyed by platform; empty until loaded. */
public class AdCache {
	private static HashMap<String, HashMap<String, Object>> list = new HashMap<String, HashMap<String, Object>>();

	public static void save(HashMap<String, HashMap<String, Object>> map) {
		// The caller's map is stored, not copied, so later changes to it show through getList.
		list = map;
	}

	public static HashMap<String, HashMap<String, Object>> getList() {
		return list;
	}
}
