package com.telreto.image;

import android.content.Context;

import java.io.File;

/**
 * Where ImageCache keeps its files and how much memory it may use (in KB).
 */
public class ImageCache$ImageCacheParams {

	File diskCacheDir;
	int memCacheSize = 5 * 1024;

	public ImageCache$ImageCacheParams(Context context, String diskCacheDirectoryName) {
		diskCacheDir = ImageCache.getDiskCacheDir(context, diskCacheDirectoryName);
	}

	/**
	 * A share of the VM's maximum heap.
	 */
	public void setMemCacheSizePercent(float percent) {
		memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}
}
