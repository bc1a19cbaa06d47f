/*
 * Provides the two cache tiers ImageFetcher uses: bitmaps keyed by URL in an LruCache sized in
 * kilobytes, and files named by each URL's MD5. ImageCacheParams fixes the root folder and the
 * memory budget before the cache is built. Changing the params afterwards does not resize an
 * existing cache.
 */
package com.telreto.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.telreto.util.MD5;

import java.io.File;

/**
 * A memory cache of decoded bitmaps and a disk cache of downloaded files. The disk files sit in
 * the "images" subfolder, out of reach of AdvertPool, which trims the files of the folder itself.
 */
public class ImageCache {

	private final LruCache<String, Bitmap> memCache;
	private final File diskDir;

	public ImageCache(ImageCacheParams params) {
		// Sizes are counted in KB to match memCacheSize, and a bitmap under 1 KB still counts as
		// 1. A 100×100 ARGB_8888 bitmap is 40000 bytes and costs 39.
		memCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
		diskDir = new File(params.diskCacheDir, "images");
	}

	/**
	 * The external cache dir when storage is mounted, otherwise the internal one.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// getExternalCacheDir can still return null while storage is mounted, so the internal
		// cache dir is the fallback in both cases.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : null;
		return new File(dir != null ? dir : context.getCacheDir(), uniqueName);
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return memCache.get(url);
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		memCache.put(url, bitmap);
	}

	/**
	 * The disk file for url (named by its MD5); it may not exist yet.
	 */
	public File getDiskFile(String url) {
		// Recreates the folder on every call, so a cleared cache dir exists again before a
		// download writes into it; the file itself is not created.
		diskDir.mkdirs();
		// The same URL always maps to the same name, which is how ImageFetcher finds an earlier
		// download.
		return new File(diskDir, MD5.getMD5(url));
	}

	public void clearMemCache() {
		// Only the memory tier is emptied; files on disk stay.
		memCache.evictAll();
	}

	/**
	 * Where ImageCache keeps its files and how much memory it may use (in KB).
	 */
	public static class ImageCacheParams {

		File diskCacheDir;
		/**
		 * Default budget: 5 MB expressed in KB.
		 */
		int memCacheSize = 5 * 1024;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = ImageCache.getDiskCacheDir(context, diskCacheDirectoryName);
		}

		/**
		 * A share of the VM's maximum heap.
		 */
		public void setMemCacheSizePercent(float percent) {
			// maxMemory is in bytes, so dividing by 1024 gives KB; 0.25 of a 256 MB heap gives
			// 65536. Must be called before the params are passed to ImageCache.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
