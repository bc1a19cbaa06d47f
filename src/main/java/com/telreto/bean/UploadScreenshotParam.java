/*
 * Gathers identifiers, a token, and device and network details into one mutable holder, with no
 * checks on any of the values.
 */
package com.telreto.bean;

public class UploadScreenshotParam {
	
	/**
	 * The fields have no access modifier, so other classes in com.telreto.bean can read and write
	 * them directly without going through the accessors.
	 */
	String appname;
	String spaceid;
	String taskid;
	String ext_id;
	String token;
	DeviceInfo device;
	NetworkInfo netinfo;
	
	public String getAppname() {
		return appname;
	}
	public DeviceInfo getDevice() {
		return device;
	}
	public String getExt_id() {
		return ext_id;
	}
	public NetworkInfo getNetinfo() {
		return netinfo;
	}
	public String getSpaceid() {
		return spaceid;
	}
	public String getTaskid() {
		return taskid;
	}
	public String getToken() {
		return token;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public void setDevice(DeviceInfo device) {
		this.device = device;
	}
	public void setExt_id(String ext_id) {
		this.ext_id = ext_id;
	}
	public void setNetinfo(NetworkInfo netinfo) {
		this.netinfo = netinfo;
	}
	public void setSpaceid(String spaceid) {
		this.spaceid = spaceid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	
	
}
