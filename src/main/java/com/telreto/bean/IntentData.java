/*
 * Serializable carrier for one app entry: ids, a state, detail and click URLs, report URLs for
 * download, install, uninstall and activation, a background, a file URL, a request id, extension
 * data and a trade id. Being Serializable with a fixed serialVersionUID lets it be passed between
 * components as a Serializable extra.
 */
package com.telreto.bean;

import java.io.Serializable;

public class IntentData implements Serializable {

	/**
	 * Fixed, so a stored or passed instance still deserializes after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 4463537451422863686L;
	private String id;
	private String appId;
	/**
	 * A plain int that starts at 0; this class gives its values no meaning.
	 */
	private int state;
	private String detailUrl;
	private String clickUrl;

	private String activatedAppURL;
	private String downloadAppURL;
	private String installedAppURL;
	private String uninstalledAppURL;
	private String background;
	private String fileURL;
	private String requestId;

	/**
	 * Java serialization also writes ext, so it throws NotSerializableException if ext holds an
	 * object whose class is not Serializable.
	 */
	private Ext ext;
	private String tradeId;

	public String getActivatedAppURL() {
		return activatedAppURL;
	}

	public String getAppId() {
		return appId;
	}

	public String getBackground() {
		return background;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getDownloadAppURL() {
		return downloadAppURL;
	}

	public Ext getExt() {
		return ext;
	}

	public String getFileURL() {
		return fileURL;
	}

	public String getId() {
		return id;
	}

	public String getInstalledAppURL() {
		return installedAppURL;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getState() {
		return state;
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getUninstalledAppURL() {
		return uninstalledAppURL;
	}

	public void setActivatedAppURL(String activatedAppURL) {
		this.activatedAppURL = activatedAppURL;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setDownloadAppURL(String downloadAppURL) {
		this.downloadAppURL = downloadAppURL;
	}

	public void setExt(Ext ext) {
		this.ext = ext;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInstalledAppURL(String installedAppURL) {
		this.installedAppURL = installedAppURL;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setUninstalledAppURL(String uninstalledAppURL) {
		this.uninstalledAppURL = uninstalledAppURL;
	}
}
