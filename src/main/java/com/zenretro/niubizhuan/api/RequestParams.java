/*
 * Builds request parameter maps in layers. baseParams adds the stored user's uid, build adds act
 * and create adds op. The other builders add their own fields on top of build. Each call reads the
 * saved user again and returns a new map.
 */
package com.zenretro.niubizhuan.api;

import android.content.Context;

import com.zenretro.niubizhuan.cache.CacheStore;

import java.util.HashMap;

/** The form params of the app's server requests; every map is mutable. */
public class RequestParams {

	public static HashMap<String, String> baseParams(Context ctx) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The uid is "" when no user is stored, because CacheStore.get returns "" for missing
		// keys.
		map.put("uid", CacheStore.getStore(ctx).get("uid"));
		return map;
	}

	public static HashMap<String, String> build(Context ctx, String act) {
		HashMap<String, String> map = baseParams(ctx);
		map.put("act", act);
		return map;
	}

	public static HashMap<String, String> create(Context ctx, String act, String op) {
		HashMap<String, String> map = build(ctx, act);
		map.put("op", op);
		return map;
	}

	public static HashMap<String, String> editParams(Context ctx, String field, String value) {
		// field becomes the act and value becomes the op.
		return create(ctx, field, value);
	}

	/** A page of a list act (pageNo from 1); extra holds further key/value pairs. */
	public static HashMap<String, String> getListParams(Context ctx, String act, int pageNo, int size, String... extra) {
		HashMap<String, String> map = build(ctx, act);
		map.put("page", String.valueOf(pageNo));
		map.put("size", String.valueOf(size));
		// Pairs are read two at a time, and an odd last element has no value and is skipped:
		// ("a","1","b") adds only a=1.
		for (int i = 0; i + 1 < extra.length; i += 2) map.put(extra[i], extra[i + 1]);
		return map;
	}

	public static HashMap<String, String> buildLoginParams(Context ctx, String nickname, String headImg,
			String openId, String accessToken) {
		HashMap<String, String> map = build(ctx, "login");
		map.put("nickname", nickname);
		map.put("headimg", headImg);
		map.put("openid", openId);
		map.put("access_token", accessToken);
		return map;
	}

	public static HashMap<String, String> buildOffer(Context ctx, String type, String userId) {
		HashMap<String, String> map = build(ctx, "offer");
		map.put("type", type);
		map.put("userid", userId);
		return map;
	}
}
