/*
 * Parameter bundle for a detail request: device, app and network info, extension data, and three
 * ids. app, netInfo and ext are protected, so subclasses can read or replace them directly. device
 * and the ids go only through accessors.
 */
package com.telreto.bean;

public class DetailParams {
	private 	DeviceInfo 	device;
	protected 	AppInfo 	app;
	protected 	NetworkInfo netInfo;
	protected	Ext ext;
	private		String	id;
	private		String  auctionId;
	private		String  spaceId;
	
	public AppInfo getApp() {
		return app;
	}
	public String getAuctionId() {
		return auctionId;
	}
	public DeviceInfo getDevice() {
		return device;
	}
	public Ext getExt() {
		return ext;
	}
	public String getId() {
		return id;
	}
	public NetworkInfo getNetInfo() {
		return netInfo;
	}
	public String getSpaceId() {
		return spaceId;
	}
	public void setApp(AppInfo app) {
		this.app = app;
	}
	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}
	public void setDevice(DeviceInfo device) {
		this.device = device;
	}
	public void setExt(Ext ext) {
		this.ext = ext;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNetInfo(NetworkInfo netInfo) {
		this.netInfo = netInfo;
	}
	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}
	

}
