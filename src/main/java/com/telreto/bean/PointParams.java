/*
 * Plain holder of device, space and record ids, set one by one; any field left unset stays null.
 */
package com.telreto.bean;

/**
 * Body of the points query/spend/award/reset requests.
 */
public class PointParams {

	private String deviceId;
	private String spaceId;
	private String id;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}
	public void setId(String id) {
		this.id = id;
	}
}
