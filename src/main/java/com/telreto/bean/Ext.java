/*
 * Serializable pair of an id and an SDK version string; only the id can be read back.
 */
package com.telreto.bean;

import java.io.Serializable;

public class Ext implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sdkVersion;
	private String id;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
}
