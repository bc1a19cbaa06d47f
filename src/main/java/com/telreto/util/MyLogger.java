/*
 * A single shared logger that writes debug lines under one tag. String.valueOf lets a null message
 * print as null.
 */
package com.telreto.util;

import android.util.Log;

public class MyLogger {

	private static final String TAG = "telreto";
	private static final MyLogger LOGGER = new MyLogger();

	public static MyLogger jLog() {
		return LOGGER;
	}

	public void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
