// Stand-in for ShareSDK's OnekeyShare (share dialog, not rebuilt): takes the settings, shows and reports nothing.
package com.zenretro.niubizhuan.sharesdk;

import android.content.Context;

public class OnekeyShare {
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
	}

	public void setImagePath(String path) {
	}

	public void setImageUrl(String url) {
	}

	public void setFilePath(String path) {
	}

	public void setUrl(String url) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String url) {
	}

	public void setLatitude(float latitude) {
	}

	public void setLongitude(float longitude) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void setDialogMode() {
	}

	/**
	 * show returns at once here, while ShareSDK's OnekeyShare opens a share dialog for the content
	 * set before.
	 */
	public void show(Context context) {
	}
}
