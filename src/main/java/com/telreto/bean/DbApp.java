/*
 * Row-shaped record of one app tracked through download, install and opening. It holds identity
 * and file URL, report URLs for install, uninstall and activation, a date for each step, a request
 * id, a trade id, an integer state and an install path. Date fields stay null until set, and state
 * starts at 0. It holds values only, and its callers decide what they mean.
 */
package com.telreto.bean;

import java.util.Date;

public class DbApp {
	private String id;
	private String appName;
	private String fileURL;
	private String packageName;
	private String installedURL;
	private String uninstalledURL;
	private String activatedAppURL;
	/**
	 * Each Date is stored by reference, so changing a Date object after passing it in also changes
	 * this record.
	 */
	private Date downloadDate;
	private Date installedDate;
	private Date firstOpenTime;
	private Date lastOpenTime;
	/**
	 * Read through isOnceActivate and written through setOnceActivate, the bean naming for a
	 * boolean property; it starts false.
	 */
	private boolean isOnceActivate;
	private String screenhostPath;
	private String requestId;
	private String tradeId;
	private int state;
	private String 	installPath;
	

	public String getActivatedAppURL() {
		return activatedAppURL;
	}
	public String getAppName() {
		return appName;
	}
	public Date getDownloadDate() {
		return downloadDate;
	}
	public String getFileURL() {
		return fileURL;
	}
	public Date getFirstOpenTime() {
		return firstOpenTime;
	}
	public String getId() {
		return id;
	}
	public String getInstallPath() {
		return installPath;
	}
	public Date getInstalledDate() {
		return installedDate;
	}
	public String getInstalledURL() {
		return installedURL;
	}
	public Date getLastOpenTime() {
		return lastOpenTime;
	}
	public String getPackageName() {
		return packageName;
	}
	
	public String getRequestId() {
		return requestId;
	}
	public String getScreenhostPath() {
		return screenhostPath;
	}
	public int getState() {
		return state;
	}
	public String getTradeId() {
		return tradeId;
	}
	public String getUninstalledURL() {
		return uninstalledURL;
	}
	public boolean isOnceActivate() {
		return isOnceActivate;
	}
	public void setActivatedAppURL(String activatedAppURL) {
		this.activatedAppURL = activatedAppURL;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setDownloadDate(Date downloadDate) {
		this.downloadDate = downloadDate;
	}
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	public void setFirstOpenTime(Date firstOpenTime) {
		this.firstOpenTime = firstOpenTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}
	public void setInstalledDate(Date installedDate) {
		this.installedDate = installedDate;
	}
	public void setInstalledURL(String installedURL) {
		this.installedURL = installedURL;
	}
	public void setLastOpenTime(Date lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}

	public void setOnceActivate(boolean isOnceActivate) {
		this.isOnceActivate = isOnceActivate;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setScreenhostPath(String screenhostPath) {
		this.screenhostPath = screenhostPath;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
	public void setUninstalledURL(String uninstalledURL) {
		this.uninstalledURL = uninstalledURL;
	}
}
