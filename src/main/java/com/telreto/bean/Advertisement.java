/*
 * Holds one ad as plain properties: display text, icon and image URLs, content and file URLs, the
 * advertised app's name and package, a local cache path, a group of monitor URLs, and an id and
 * token. It only stores and returns values and never loads, checks or fetches them. It declares no
 * serialVersionUID, so Java serialization computes one from the class's shape, and adding or
 * removing members changes it.
 */
package com.telreto.bean;

import java.io.Serializable;

public class Advertisement implements Serializable {

	/**
	 * Media type string, stored exactly as set.
	 */
	private String mime;	
	private String title;
	private String content;
	private String iconURL;
	private String imgURL;
	private String contentURL;
	private String fileURL;
	private String adType;
	private String appName;
	private String pakageName; 
	/**
	 * Local path of a cached file for this ad; null until a caller sets it, since nothing here
	 * fills it.
	 */
	private String cacheFilePath;
	/**
	 * One URL per tracked event: install, uninstall, activation, download, exposure and click,
	 * each stored as given.
	 */
	private String monitorInstalledAppURL;
	private String monitorUninstalledAppURL;
	private String monitorActivatedAppURL;
	private String monitorDownloadedURL;
	private String monitorExposeURL;
	private String monitorClickURL;
	private String id;
	/**
	 * The token is kept alongside the id; both are plain strings set only through their setters.
	 */
	private String token;
	
	public String getAdType() {
		return adType;
	}
	public String getAppName() {
		return appName;
	}
	public String getCacheFilePath() {
		return cacheFilePath;
	}
	public String getContent() {
		return content;
	}
	public String getContentURL() {
		return contentURL;
	}
	public String getFileURL() {
		return fileURL;
	}
	public String getIconURL() {
		return iconURL;
	}
	public String getId() {
		return id;
	}
	public String getImgURL() {
		return imgURL;
	}
	public String getMime() {
		return mime;
	}
	public String getMonitorActivatedAppURL() {
		return monitorActivatedAppURL;
	}
	public String getMonitorClickURL() {
		return monitorClickURL;
	}
	public String getMonitorDownloadedURL() {
		return monitorDownloadedURL;
	}
	public String getMonitorExposeURL() {
		return monitorExposeURL;
	}
	public String getMonitorInstalledAppURL() {
		return monitorInstalledAppURL;
	}
	public String getMonitorUninstalledAppURL() {
		return monitorUninstalledAppURL;
	}
	public String getPakageName() {
		return pakageName;
	}
	public String getTitle() {
		return title;
	}
	public String getToken() {
		return token;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setCacheFilePath(String cacheFilePath) {
		this.cacheFilePath = cacheFilePath;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentURL(String contentURL) {
		this.contentURL = contentURL;
	}
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public void setMime(String mime) {
		this.mime = mime;
	}
	public void setMonitorActivatedAppURL(String monitorActivatedAppURL) {
		this.monitorActivatedAppURL = monitorActivatedAppURL;
	}
	public void setMonitorClickURL(String monitorClickURL) {
		this.monitorClickURL = monitorClickURL;
	}
	public void setMonitorDownloadedURL(String monitorDownloadedURL) {
		this.monitorDownloadedURL = monitorDownloadedURL;
	}
	public void setMonitorExposeURL(String monitorExposeURL) {
		this.monitorExposeURL = monitorExposeURL;
	}
	public void setMonitorInstalledAppURL(String monitorInstalledAppURL) {
		this.monitorInstalledAppURL = monitorInstalledAppURL;
	}
	public void setMonitorUninstalledAppURL(String monitorUninstalledAppURL) {
		this.monitorUninstalledAppURL = monitorUninstalledAppURL;
	}
	public void setPakageName(String pakageName) {
		this.pakageName = pakageName;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setToken(String token) {
		this.token = token;
	}

}
