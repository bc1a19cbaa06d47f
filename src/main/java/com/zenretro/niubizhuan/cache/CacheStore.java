/*
 * Reads and writes the user map as one JSON string under the key user in a private preferences
 * file. getStore takes a snapshot of it into an instance whose get turns values into strings.
 */
package com.zenretro.niubizhuan.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenretro.niubizhuan.utils.JsonUtils;

import org.json.JSONObject;

import java.util.HashMap;

/** The signed-in user's map, kept as JSON in SharedPreferences so that it survives a restart. */
public class CacheStore {
	private final HashMap<String, Object> user;

	private CacheStore(HashMap<String, Object> user) {
		this.user = user;
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static HashMap<String, Object> getUser(Context ctx) {
		try {
			// A missing entry parses as {}, and any exception during parsing yields an empty map.
			return JsonUtils.toMap(JsonUtils.parse(prefs(ctx).getString("user", "{}")));
		} catch (Exception e) {
			return new HashMap<String, Object>();
		}
	}

	public static void setUser(Context ctx, HashMap<String, Object> user) {
		// commit writes synchronously and replaces the whole stored map.
		prefs(ctx).edit().putString("user", new JSONObject(user).toString()).commit();
	}

	public static CacheStore getStore(Context ctx) {
		// Each call reads preferences again; an existing instance does not see later setUser
		// calls.
		return new CacheStore(getUser(ctx));
	}

	/** The user's value for key, "" when absent. */
	public String get(String key) {
		Object value = user.get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
