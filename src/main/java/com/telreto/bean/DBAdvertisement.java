/*
 * Row object for the ad pool. Both equality and hashing depend on id alone, so sets and maps of
 * pooled ads keep one entry per id.
 */
package com.telreto.bean;

import java.util.Date;

/**
 * A pooled ad: the raw "data" JSON, its AdType name and the cached image. Equal by id.
 */
public class DBAdvertisement {

	private String id;
	private String data;
	private Date createDate;
	private String type;
	private String imagePath;

	public String getId() {
		return id;
	}
	public String getData() {
		return data;
	}
	public String getType() {
		return type;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id is compared; data, type and image path may differ between equal objects.
		return o instanceof DBAdvertisement && id != null && id.equals(((DBAdvertisement) o).id);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
