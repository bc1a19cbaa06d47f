/*
 * Thin Gson wrappers: a null object becomes an empty string, and an empty string becomes null.
 */
package com.telreto.util;

import com.google.gson.Gson;

public class JsonUtil {

	public static String ObjectToJson(Object o)
	{
		return o == null ? "" : new Gson().toJson(o);
	}
	
	public static <T> T jsonToObject(String json,Class<T> clazz)
	{
		return StringUtils.isEmpty(json) ? null : new Gson().fromJson(json,clazz);
	}
	
}
