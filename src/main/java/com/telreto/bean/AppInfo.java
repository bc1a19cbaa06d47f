/*
 * Filled once by AppManager.getAppInfo; when the package lookup fails it holds only the package
 * name, with null names and version code 0.
 */
package com.telreto.bean;

import java.io.Serializable;

/**
 * The host app as sent in every request.
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String packageName;
	private String appName;
	private String versionName;
	private int versionCode;

	public AppInfo(String packageName, String appName, String versionName, int versionCode) {
		this.packageName = packageName;
		this.appName = appName;
		this.versionName = versionName;
		this.versionCode = versionCode;
	}
}
