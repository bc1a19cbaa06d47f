/*
 * Bundles a points wall with the PointApp entries it lists and the paging and request data that
 * came with them, as a mutable holder with no logic of its own.
 */
package com.telreto.bean;

import java.util.List;

/**
 * 积分墙实体对象
 */
public class PointWall {

	private String id; //积分墙id
	private String exposeURL; //积分墙曝光地址
	private PointWallStyle style; //积分墙样式
	/**
	 * setApps stores the caller's list itself and getApps returns that same reference, so changes
	 * made through either side show up in the wall; the field stays null until it is set.
	 */
	private List<PointApp> apps;  //积分墙的应用列表
	private String requestId;
	private Page page;
	
	public List<PointApp> getApps() {
		return apps;
	}
	public String getExposeURL() {
		return exposeURL;
	}
	public String getId() {
		return id;
	}
	public Page getPage() {
		return page;
	}
	public String getRequestId() {
		return requestId;
	}
	public PointWallStyle getStyle() {
		return style;
	}
	
	public void setApps(List<PointApp> apps) {
		this.apps = apps;
	}
	public void setExposeURL(String exposeURL) {
		this.exposeURL = exposeURL;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setStyle(PointWallStyle style) {
		this.style = style;
	}
	
}
