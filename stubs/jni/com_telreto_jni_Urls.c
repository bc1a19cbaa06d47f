/* Stand-in for the SDK's native library com_telreto_jni_Urls: answers the local ad-server host and the points paths. */
#include <jni.h>

#define URL(name, value) \
	JNIEXPORT jstring JNICALL Java_com_telreto_jni_Urls_##name(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, value); }

URL(getHost, "http://api.adserver.example")
URL(getPointsListUrl, "/points/list")
URL(getPointsQueryUrl, "/points/query")
URL(getPointsSpendUrl, "/points/spend")
URL(getPointsAwardUrl, "/points/award")
URL(getPointsResetUrl, "/points/reset")
URL(getPointsExtraUrl, "/points/extra")
