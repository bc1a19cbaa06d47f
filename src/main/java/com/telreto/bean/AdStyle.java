/*
 * Carries the eight display settings given to the constructor, of which only the auto-refresh
 * duration can be read back. Being Serializable, it can travel inside an AdServer in an Intent
 * extra.
 */
package com.telreto.bean;

import java.io.Serializable;

/**
 * Display style of an ad. No field shares a name with PointWallStyle, because every response's
 * "data" is also read as an AdServer.
 */
public class AdStyle implements Serializable {

	private static final long serialVersionUID = 1L;
	private int bgColor;
	private boolean autoClose;
	private int closeDuration;
	private int borderWidth;
	private int autoRefreshDuration;
	private int textColor;
	private boolean showCloseBtn;
	private int borderColor;

	/**
	 * Stores the arguments as given, with no range checks, so negative durations or widths pass
	 * through unchanged.
	 */
	public AdStyle(int bgColor, boolean autoClose, int closeDuration, int borderWidth,
			int autoRefreshDuration, int textColor, boolean showCloseBtn, int borderColor) {
		this.bgColor = bgColor;
		this.autoClose = autoClose;
		this.closeDuration = closeDuration;
		this.borderWidth = borderWidth;
		this.autoRefreshDuration = autoRefreshDuration;
		this.textColor = textColor;
		this.showCloseBtn = showCloseBtn;
		this.borderColor = borderColor;
	}

	public int getAutoRefreshDuration() {
		return autoRefreshDuration;
	}
}
