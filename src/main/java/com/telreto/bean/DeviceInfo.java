/*
 * Snapshot built by DeviceManager.getDeviceInfo: the stored UUID as device id, the build's brand,
 * model and release, and the display size in pixels at the time of the call.
 */
package com.telreto.bean;

import java.io.Serializable;

/**
 * The device as sent in every request.
 */
public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String deviceId;
	private String brand;
	private String model;
	private String osVersion;
	private int screenWidth;
	private int screenHeight;

	public DeviceInfo(String deviceId, String brand, String model, String osVersion,
			int screenWidth, int screenHeight) {
		this.deviceId = deviceId;
		this.brand = brand;
		this.model = model;
		this.osVersion = osVersion;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}
}
