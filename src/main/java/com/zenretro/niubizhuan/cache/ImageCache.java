/*
 * Looks up an image by key, first in memory, then in a file of that name in the app cache dir, and
 * only then downloads it. Downloads run one at a time on the shared single thread and are saved as
 * PNG. The result is then added to memory and handed to the callback on the main thread.
 */
package com.zenretro.niubizhuan.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Images by key, in memory and as files in the cache dir; missing ones load on EXECUTOR. */
public class ImageCache {
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * The worker thread never touches this map; after a download it is updated on the main thread.
	 */
	private final HashMap<String, Bitmap> memory = new HashMap<String, Bitmap>();
	private final File dir;

	public ImageCache(Context context) {
		dir = context.getCacheDir();
	}

	/** The cached bitmap, or null while it loads; cb gets it on the main thread. */
	public Bitmap loadBitmap(final String url, final String key, final ImageLoadCallback cb) {
		Bitmap bitmap = memory.get(key);
		final File file = new File(dir, key);
		// A file hit is decoded and moved into memory, so the next call skips the disk.
		if (bitmap == null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		}
		if (bitmap != null) {
			memory.put(key, bitmap);
			return bitmap;
		}
		EXECUTOR.execute(() -> {
			final Bitmap loaded = BitmapLoader.load(url);
			if (loaded != null) {
				try (FileOutputStream out = new FileOutputStream(file)) {
					// The quality value has no effect on lossless PNG, and a failed write only
					// loses the disk copy.
					loaded.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
				}
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				if (loaded != null) memory.put(key, loaded);
				// cb also runs, with a null bitmap, when the download failed.
				if (cb != null) cb.onImageLoaded(url, key, loaded);
			});
		});
		return null;
	}
}
