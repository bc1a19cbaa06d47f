// Stand-in for the SDK's JNI class com.telreto.jni.Urls; the natives live in stubs/jni/com_telreto_jni_Urls.c.
package com.telreto.jni;

public class Urls {
	public static native String getHost();

	public static native String getPointsListUrl();

	public static native String getPointsQueryUrl();

	public static native String getPointsSpendUrl();

	public static native String getPointsAwardUrl();

	public static native String getPointsResetUrl();

	public static native String getPointsExtraUrl();
}
