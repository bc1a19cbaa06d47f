/*
 * Holds the details of one app offered on the wall: names, points, size, version, download count,
 * icon and file URLs, an intro, rules both as a list and as one string, and screenshot entries.
 * Points, size and downloadCount are kept as strings, so any numeric parsing belongs to the
 * caller.
 */
package com.telreto.bean;

import java.util.List;

public class AppDetail {

	private String title;
	private String name;
	private String points;
	private String size;
	private String version;
	private String fileURL;
	private String downloadCount;
	private String iconURL;
	/**
	 * Lists are stored and returned by reference. A caller that edits a list it passed in or got
	 * back changes what this object holds.
	 */
	private List<Rule> ruleList;
	private String intro;
	private String rule;
	private List<String> screenshot;

	public String getDownloadCount() {
		return downloadCount;
	}
	public String getFileURL() {
		return fileURL;
	}
	public String getIconURL() {
		return iconURL;
	}
	public String getIntro() {
		return intro;
	}
	public String getName() {
		return name;
	}
	public String getPoints() {
		return points;
	}
	public String getRule() {
		return rule;
	}
	public List<Rule> getRuleList() {
		return ruleList;
	}
	public List<String> getScreenshot() {
		return screenshot;
	}

	public String getSize() {
		return size;
	}
	public String getTitle() {
		return title;
	}
	public String getVersion() {
		return version;
	}
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	public void setRuleList(List<Rule> ruleList) {
		this.ruleList = ruleList;
	}
	public void setScreenshot(List<String> screenshot) {
		this.screenshot = screenshot;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersion(String version) {
		this.version = version;
	}



}
