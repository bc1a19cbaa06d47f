/*
 * Shared mutable fields that are read and written across the app; as statics they last only as
 * long as the process.
 */
package com.zenretro.niubizhuan.app;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/** App-wide state, one static field per value. */
public class AppState {
	public static String userId = "";
	public static HashMap<String, Object> userInfo;
	public static Bitmap userHeadImg;
	public static int loginStatus;
	/** The WeChat request state: "" while a share is pending, the login's state otherwise. */
	public static String shareState = "";
	public static String currentUrl = "";
	public static boolean hongBaoOpened;
	public static boolean loginPending;
	// the tracked "recommended app" task (receiver/, service/)
	public static long elapsedMillis;
	public static String openMessage = "";
	public static String completeMessage = "";
	public static boolean completing;
	public static boolean warned;
	/**
	 * A HashSet, so adding the same package twice keeps one entry.
	 */
	public static Collection<String> ignoredPackages = new HashSet<String>();
}
