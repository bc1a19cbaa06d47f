/*
 * Holds one application entry of a points wall as a plain mutable holder: every field starts as
 * null, false or 0 and is only set and read through the paired accessors, with no validation or
 * derived values. Number-like data such as points, size and percent stay strings, so any parsing
 * or arithmetic happens in the code that reads them.
 */
package com.telreto.bean;

/**
 * 积分墙应用实体对象
 */
public class PointApp {

	private String name; //应用的名称
	private String size; //应用的大小
	private String iconURL; //应用的ICON地址
	private String points; //应用的积分
	private String detailAppURL; //应用的详细信息地址
	private String fileURL; //应用的应用地址
	private String clickUrl; //应用的点击链接
	private String id; //应用id
	private String tradeId; //交易id
	private String title; //应用描述
	private String percent; //完成百分比
	/**
	 * The three boolean fields use the JavaBean boolean form: the getters are isShowPoint,
	 * isCharging and isDoTask, and the setters drop the is prefix, so bean introspection reports
	 * the properties as showPoint, charging and doTask rather than by the field names.
	 */
	private boolean isShowPoint; //是否显示积分
	private boolean isCharging; //是否充值
	private boolean isDoTask; //是否接了任务
	/**
	 * An int rather than a string, so an entry whose state is never set keeps state 0; what each
	 * value means is decided by the code that reads it.
	 */
	private int state; //应用状态
	private String rule; //应用得积分规则
	/**
	 * These four URL fields have no inline note and, like the rest, are only stored and returned;
	 * nothing here builds or requests them.
	 */
	private String installedAppURL;
	private String activatedAppURL;
	private String downloadedURL;
	private String uninstalledAppURL;

	public String getActivatedAppURL() {
		return activatedAppURL;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getDetailAppURL() {
		return detailAppURL;
	}

	public String getDownloadedURL() {
		return downloadedURL;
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

	public String getInstalledAppURL() {
		return installedAppURL;
	}

	public String getName() {
		return name;
	}

	public String getPercent() {
		return percent;
	}

	public String getPoints() {
		return points;
	}

	public String getRule() {
		return rule;
	}

	public String getSize() {
		return size;
	}
	
	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getUninstalledAppURL() {
		return uninstalledAppURL;
	}
	
	
	public boolean isCharging() {
		return isCharging;
	}
	
	public boolean isDoTask() {
		return isDoTask;
	}
	
	public boolean isShowPoint() {
		return isShowPoint;
	}
	
	public void setActivatedAppURL(String activatedAppURL) {
		this.activatedAppURL = activatedAppURL;
	}

	public void setCharging(boolean isCharging) {
		this.isCharging = isCharging;
	}
	
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public void setDetailAppURL(String detailAppURL) {
		this.detailAppURL = detailAppURL;
	}
	public void setDoTask(boolean isDoTask) {
		this.isDoTask = isDoTask;
	}
	
	public void setDownloadedURL(String downloadedURL) {
		this.downloadedURL = downloadedURL;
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
	
	public void setInstalledAppURL(String installedAppURL) {
		this.installedAppURL = installedAppURL;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setShowPoint(boolean isShowPoint) {
		this.isShowPoint = isShowPoint;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
	
	public void setUninstalledAppURL(String uninstalledAppURL) {
		this.uninstalledAppURL = uninstalledAppURL;
	}

	
}
