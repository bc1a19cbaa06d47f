package com.telreto.util;

import com.google.gson.Gson;

public class JsonUtil {

	public static String ObjectToJson(Object o)
	{
		return o == null ? "" : new Gson().toJson(o);
	}
	
	public static <T> T jsonToObject(String o,Class<T> clazz)
	{
		return StringUtils.isEmpty(o) ? null : new Gson().fromJson(o,clazz);
	}
	
}
