/*
 * A load starts on the main thread, which sets the placeholder and owns targets and paused. The
 * fetch runs on the shared EXECUTOR, and the result comes back through the main-looper handler.
 * targets maps each view to the URL it last asked for, so a view reused for another URL ignores
 * stale results. The cache is optional: without addImageCache every load downloads to a temp file,
 * deletes it after decoding and keeps nothing in memory.
 */
package com.telreto.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telreto.util.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews: memory cache, then disk cache, then the network. The
 * work runs on EXECUTOR, scaled down to about the given size; the result is set on the main
 * thread if the view still wants that URL. While paused, new loads wait until work resumes.
 */
public class ImageFetcher {

	/**
	 * Shared by every ImageFetcher, so images load one at a time, in submission order.
	 */
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	/**
	 * Connect and read timeouts for downloads: 30 seconds each.
	 */
	private static final int TIME_OUT = 30 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let views be collected while a load is pending; an entry is removed when its image
	 * is delivered.
	 */
	private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();
	/**
	 * Tasks held back while pauseWork is true.
	 */
	private final List<Runnable> paused = new ArrayList<Runnable>();
	private final int width;
	private final int height;
	/**
	 * Null until addImageCache is called.
	 */
	private ImageCache cache;
	private Bitmap loadingImage;
	private boolean pauseWork;

	public ImageFetcher(Context context, int size) {
		this(context, size, size);
	}

	/**
	 * The context is not kept. Width and height only steer the decode sample size, and 0 or less
	 * in either decodes at full size.
	 */
	public ImageFetcher(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setLoadingImage(Bitmap bitmap) {
		loadingImage = bitmap;
	}

	public void addImageCache(ImageCache.ImageCacheParams params) {
		cache = new ImageCache(params);
	}

	public void closeCache() {
		if (cache != null) {
			cache.clearMemCache();
		}
	}

	public void setPauseWork(boolean pause) {
		// Call this on the same thread as loadImage, since paused is an unsynchronized list.
		// Resuming submits the held tasks in order and empties the list; pausing does not stop
		// tasks already submitted.
		pauseWork = pause;
		if (!pause) {
			for (Runnable r : paused) {
				EXECUTOR.execute(r);
			}
			paused.clear();
		}
	}

	public void loadImage(String url, ImageView view) {
		loadImage(url, view, null, null);
	}

	/**
	 * loading replaces the loading image when not null; label, when not null, is written in the
	 * top left corner of the loaded image (e.g. "示\n例" on an example picture).
	 */
	public void loadImage(final String url, final ImageView view, Bitmap loading, final String label) {
		// A null URL or view is ignored, and the view is left unchanged.
		if (url == null || view == null) {
			return;
		}
		// Recorded before any early return, so a pending load of an older URL for this view will
		// be dropped.
		targets.put(view, url);
		Bitmap bitmap = cache == null ? null : cache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			// A memory hit is shown at once, with no placeholder and no background work; the label
			// goes on a copy, so the cached bitmap stays unlabelled.
			view.setImageBitmap(withLabel(bitmap, label));
			return;
		}
		// The per-call placeholder wins over the default; with neither, the view keeps whatever it
		// showed.
		if (loading != null || loadingImage != null) {
			view.setImageBitmap(loading != null ? loading : loadingImage);
		}
		// Captured so the task uses the cache as it is at this call; a cache added later does not
		// affect loads already started.
		final ImageCache imageCache = cache;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = fetch(imageCache, url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result if the fetch failed or the view has since asked for
						// another URL; a null result leaves the placeholder in place.
						if (loaded != null && url.equals(targets.get(view))) {
							// With the entry removed, a second result for the same view and URL is
							// dropped too.
							targets.remove(view);
							view.setImageBitmap(withLabel(loaded, label));
						}
					}
				});
			}
		};
		if (pauseWork) {
			paused.add(task);
		} else {
			EXECUTOR.execute(task);
		}
	}

	private Bitmap fetch(ImageCache imageCache, String url) {
		try {
			// Without a cache, a fresh temp file is always downloaded; with one, an existing disk
			// file skips the network.
			File file = imageCache != null ? imageCache.getDiskFile(url) : File.createTempFile("img", null);
			if (imageCache == null || !file.exists()) {
				download(url, file);
			}
			Bitmap bitmap = decode(file.getPath());
			if (imageCache == null) {
				file.delete();
			} else if (bitmap != null) {
				// The bitmap is stored after sampling, so a later memory hit returns the reduced
				// size.
				imageCache.addBitmapToMemCache(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			MyLogger.jLog().d("image load failed " + url + " " + e);
			return null;
		}
	}

	/**
	 * Writes to a temp file first and renames it at the end, so a broken download leaves no file.
	 */
	private void download(String url, File file) throws Exception {
		// The temp path is the target path plus .tmp, so the rename stays within one folder.
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// Closed in finally, so a failed read still releases the file and the connection.
			out.close();
			in.close();
			conn.disconnect();
		}
		// If the rename fails, the target still does not exist and decode returns null.
		if (!tmp.renameTo(file)) {
			tmp.delete();
		}
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps both sides at least the
	 * requested size.
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Keeps doubling while one more halving still meets both targets. A 2000×1500 image for
		// 400×300 goes to 2, then 4, and stops there because 2000/8 = 250 is below 400.
		while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width
				&& opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static Bitmap withLabel(Bitmap bitmap, String label) {
		if (label == null) {
			return bitmap;
		}
		// Copied into a mutable ARGB_8888 bitmap, because a Canvas needs a mutable bitmap and the
		// cached original must stay unlabelled.
		Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(copy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		// Text size is a twelfth of the image width, never below 12 px; a 600-pixel-wide image
		// gets 50 px text.
		paint.setTextSize(Math.max(12, copy.getWidth() / 12));
		float y = paint.getTextSize();
		// Each line starts one text size lower than the last, beginning one size from the top and
		// half a size from the left.
		for (String line : label.split("\n")) {
			canvas.drawText(line, paint.getTextSize() / 2, y, paint);
			y += paint.getTextSize();
		}
		return copy;
	}
}
