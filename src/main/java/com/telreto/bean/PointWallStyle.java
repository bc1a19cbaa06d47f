/*
 * Getter-only holder of four colour strings and the list title. Any value never filled stays null,
 * which Color.parseColor cannot take.
 */
package com.telreto.bean;

/**
 * 积分墙样式, colours as "#RRGGBB" strings
 */
public class PointWallStyle {

	private String background;
	private String wallListTitle;
	private String tabTextColor;
	private String tabInditBackground;
	private String tabBackground;

	public String getBackground() {
		return background;
	}
	public String getWallListTitle() {
		return wallListTitle;
	}
	public String getTabTextColor() {
		return tabTextColor;
	}
	public String getTabInditBackground() {
		return tabInditBackground;
	}
	public String getTabBackground() {
		return tabBackground;
	}
}
