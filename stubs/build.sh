#!/bin/sh
# Stand-in build step: compiles the stand-in of the SDK's native library com_telreto_jni_Urls with gcc,
# and makes the server stand-in's self-signed certificate (keystore) and the trust store that trusts it.
set -e
out=$1
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out/native"
if [ ! -f "$out/native/libcom_telreto_jni_Urls.so" ] || [ stubs/jni/com_telreto_jni_Urls.c -nt "$out/native/libcom_telreto_jni_Urls.so" ]; then
	gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$out/native/libcom_telreto_jni_Urls.so" stubs/jni/com_telreto_jni_Urls.c
fi
if [ ! -f "$out/standin.jks" ]; then
	keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
		-ext SAN=dns:api.weixin.qq.com,dns:www.upload-wall.example \
		-keystore "$out/standin-server.jks" -storepass standin -keypass standin -noprompt
	keytool -exportcert -alias standin -keystore "$out/standin-server.jks" -storepass standin -file "$out/standin.cer"
	keytool -importcert -alias standin -file "$out/standin.cer" -keystore "$out/standin.jks" -storepass standin -noprompt
fi
