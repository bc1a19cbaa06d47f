/*
 * A single shared instance supplies the device identity and hardware details for requests. The
 * identity lives in a private preferences file, so repeated calls agree.
 */
package com.telreto.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.telreto.bean.DeviceInfo;

import java.util.UUID;

public class DeviceManager {

	private static final DeviceManager INSTANCE = new DeviceManager();

	public static DeviceManager getInstance() {
		return INSTANCE;
	}

	/**
	 * A random UUID made on first use and kept in the preferences, so it lasts until the app's
	 * data is cleared.
	 */
	public synchronized String getDeviceUUID(Context context) {
		// synchronized keeps two first-time callers from storing different UUIDs; commit writes at
		// once, so the value is saved before it is returned.
		SharedPreferences sp = context.getSharedPreferences("com.telreto.device", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public DeviceInfo getDeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new DeviceInfo(getDeviceUUID(context), Build.BRAND, Build.MODEL,
				Build.VERSION.RELEASE, dm.widthPixels, dm.heightPixels);
	}
}
