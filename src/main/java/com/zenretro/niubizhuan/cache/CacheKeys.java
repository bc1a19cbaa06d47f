/*
 * Replaces each character other than letters, digits, dot, underscore and hyphen with an
 * underscore, so a/b:c becomes a_b_c.
 */
package com.zenretro.niubizhuan.cache;

public class CacheKeys {

	/** A file name for the url. */
	public static String getCacheKey(String url) {
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
