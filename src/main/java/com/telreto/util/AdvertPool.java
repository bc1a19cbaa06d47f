/*
 * Keeps a disk-backed pool of advertisements split into banner, pop and full-screen queues, each
 * ad carrying the local path of its downloaded image. The constructor starts a background load of
 * saved ads from the database and queues a cache trim; the trim task, addToPool and getFromPool
 * all wait on lock until init sets initialized. addToPool parses the ad's JSON, finds its image in
 * the cache directory or downloads it there, then saves the ad and appends it to its queue on the
 * main thread. getFromPool removes an ad from its queue and the database. trimToSize deletes the
 * oldest unreferenced image files while the cache exceeds 10 MiB.
 */
package com.telreto.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;

import com.telreto.bean.AdServer;
import com.telreto.bean.DBAdvertisement;
import com.telreto.dao.DBAdvertisementDao;
import com.telreto.image.ImageCache;
import com.telreto.view.AdView.AdType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdvertPool {
	private static final String IMAGE_CACHE_DIR = "com.telreto";
	DBAdvertisementDao dao;

	// Cache path
	File cacheDir;

	/**
	 * Guards the three queues and initialized; waiters block on it until init calls notifyAll.
	 */
	final Object lock = new Object();
	boolean initialized = false;
	/**
	 * Running byte total of the cache directory, set by the trim task and lowered as trimToSize
	 * deletes files.
	 */
	static long cacheSize;

	/**
	 * Connect timeout in milliseconds: 1000 * 120 = 120000, two minutes.
	 */
	private static final int TIME_OUT = 1000 * 120;
	static private final int BUFFER_SIZE = 8192;

	LinkedList<DBAdvertisement> popAds = new LinkedList<DBAdvertisement>();
	LinkedList<DBAdvertisement> bannerAds = new LinkedList<DBAdvertisement>();
	LinkedList<DBAdvertisement> fullScreenAds = new LinkedList<DBAdvertisement>();

	/**
	 * Trim threshold: 10 * 1024 * 1024 = 10485760 bytes.
	 */
	static private final int MAX_CACHE_BYTES = 10 * 1024 * 1024;

	private final ExecutorService executor = Executors
			.newSingleThreadExecutor();

	/**
	 * Waiting for the database load first keeps trimToSize from deleting images of saved ads that
	 * are not yet queued, since isReferenced only sees the queues.
	 */
	private final Callable<Void> trimTask = new Callable<Void>() {
		public Void call() throws InterruptedException {
			synchronized (lock) {
				// The loop rechecks the flag after each wakeup, and wait releases lock so init can
				// take it.
				while (!initialized) {
					lock.wait();
				}
			}
			cacheSize = calculateSize(cacheDir);
			MyLogger.jLog().d("cacheDirctory size = " + cacheSize);
			trimToSize();
			return null;
		}
	};

	private AdvertPool(Context context) {

		dao = new DBAdvertisementDao(context);

		cacheDir = ImageCache.getDiskCacheDir(context, IMAGE_CACHE_DIR);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// Loading and trimming run in the background so the constructor returns at once; callers
		// that need the queues block until loading ends.
		new InitAsyncTask().execute("");
		
		executor.submit(trimTask);
	}

	/**
	 * Each byte becomes two lowercase hex digits, and 0xFF & removes sign extension: 0x0A gives
	 * "a", padded to "0a", and -1 gives "ff".
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Load database to back up list
	 */
	private void loadFromDatabase() {
		// Runs on the InitAsyncTask thread while init holds lock.
		List<DBAdvertisement> ads = dao.findAll(DBAdvertisement.class);
		for (DBAdvertisement ad : ads) {

			File path = new File(ad.getImagePath());

			// If the image does not exist, delete Ad object and go on with the next one
			if (!path.exists()) {

				dao.delete(ad);
				continue;
			}
			switch (AdType.valueOf(ad.getType())) {
			case TYPE_BANNER:
				// The contains check keeps an ad that is already queued from being added a second
				// time.
				if (!bannerAds.contains(ad)) {
					bannerAds.add(ad);
				}
				break;
			case TYPE_POP:
				if (!popAds.contains(ad)) {
					popAds.add(ad);
				}
				break;
			case TYPE_FULL_SCREEN:
				if (!fullScreenAds.contains(ad)) {
					fullScreenAds.add(ad);
				}
				break;
			default:
				break;
			}
		}
		MyLogger.jLog().d("DB init finish");
	}

	/**
	 * A plain file gives its own length and a directory the recursive total of its children.
	 */
	final long calculateSize(File dir) {
		if (dir.isDirectory()) {
			long size = 0;
			File[] files = dir.listFiles();
			for (File file : files) {
				size += calculateSize(file);
			}
			return size;
		} else {
			return dir.length();
		}
	}

	/**
	 * This O(n²) exchange leaves the array in ascending lastModified order, oldest first.
	 */
	private File[] getFilesSortByLastModified() {
		// Only plain files are taken, so subdirectories are neither sorted nor deleted by
		// trimToSize.
		File[] files = cacheDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isFile();
			}
		});
		// sort by lastModified
		for (int i = 0; i < files.length; i++) {
			for (int j = 0; j < files.length; j++) {
				if (files[i].lastModified() < files[j].lastModified()) {
					File temp = files[i];
					files[i] = files[j];
					files[j] = temp;
				}
			}
		}
		return files;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getUsableSpace(File path) {
		// On older platforms free space is block size times available blocks, both widened to long
		// so the product cannot overflow int.
		if (Utils.hasGingerbread()) {
			return path.getUsableSpace();
		}
		final StatFs stats = new StatFs(path.getPath());
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	/**
	 * Maps a URL to a file name: the 32-character hex of its MD5 digest, or the decimal hashCode
	 * of the string if MD5 is unavailable.
	 */
	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = bytesToHex(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	/**
	 * Loading runs under the lock, so no waiting reader sees half-filled queues; notifyAll then
	 * wakes every thread blocked on it.
	 */
	final void init() {
		synchronized (lock) {
			loadFromDatabase();
			initialized = true;
			lock.notifyAll();
		}
	}

	private static AdvertPool instance;

	/**
	 * Creates the pool on the first call; later calls return that instance and ignore their
	 * context.
	 */
	public static AdvertPool open(Context context) {
		if (instance == null) {
			instance = new AdvertPool(context);
		}

		return instance;
	}

	/**
	 * Streams the URL into key.temp in the cache directory and renames it to key.suffix only after
	 * the copy, so a partial download never carries the name getFromDiskCache looks for. Returns
	 * null when the download or rename fails.
	 */
	final File downloadToCache(String url) {
		HttpURLConnection urlConnection = null;

		final String key = hashKeyForDisk(url);
		final String suffixName = getFileSuffixName(url);
		final String tempKey = new StringBuilder(key).append(".temp")
				.toString();
		final File tempDestFile = new File(cacheDir, tempKey);
		// Must match the name built in getFromDiskCache, or a downloaded image would never be
		// found again.
		final File destFile = new File(cacheDir, new StringBuilder(key)
				.append(".").append(suffixName).toString());
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(tempDestFile),
					BUFFER_SIZE);
			final URL imageUrl = new URL(url);
			urlConnection = (HttpURLConnection) imageUrl.openConnection();
			urlConnection.setConnectTimeout(TIME_OUT);
			urlConnection.setDoInput(true);

			in = new BufferedInputStream(urlConnection.getInputStream(),
					BUFFER_SIZE);

			int len;
			byte[] buf = new byte[BUFFER_SIZE];
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}

			out.flush();
		} catch (final IOException e) {
			MyLogger.jLog().d("Error in downloadBitmap - " + e);
			// With the temp file gone, the rename below fails and the method returns null.
			tempDestFile.delete();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		if (tempDestFile.renameTo(destFile) && destFile.exists()) {
			return destFile;
		} else {
			return null;
		}
	}

	/**
	 * Paths compare as strings; they match because queued ads store getAbsolutePath of their cache
	 * file.
	 */
	private boolean isReferenced(String imagePath) {
		for (DBAdvertisement ad : popAds) {
			if (ad.getImagePath().equals(imagePath)) {
				return true;
			}
		}
		for (DBAdvertisement ad : fullScreenAds) {
			if (ad.getImagePath().equals(imagePath)) {
				return true;
			}
		}
		for (DBAdvertisement ad : bannerAds) {
			if (ad.getImagePath().equals(imagePath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks files oldest first, deleting each one no queued ad uses, until cacheSize is at most
	 * 10485760 bytes; the length - 1 bound means the last, newest file is never considered. A
	 * failed delete leaves cacheSize unchanged.
	 */
	final void trimToSize() {
		int i = 0;
		File[] filesArray = getFilesSortByLastModified();
		while (cacheSize > MAX_CACHE_BYTES && i < filesArray.length - 1) {
			final File file = filesArray[i];
			i++;
			final long fileSize = file.length();
			// The queues are read under the lock, as the main thread adds to them.
			synchronized (lock) {
				if (isReferenced(file.getAbsolutePath())) {
					continue;
				}
			}
			if (file.delete()) {
				cacheSize -= fileSize;
			}
		}
	}

	/**
	 * Blocks until loading ends, then starts a task that fetches the ad's image URL; a null ad,
	 * empty data or JSON that yields no AdServer is dropped without effect.
	 */
	public void addToPool(DBAdvertisement ad) {
		synchronized (lock) {
			while (!initialized) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (ad == null || StringUtils.isEmpty(ad.getData())) {
				return;
			}
			AdServer adServer = JsonUtil.jsonToObject(ad.getData(),
					AdServer.class);
			if (adServer != null) {
				// The download runs on the task's thread, so the lock is held only while the task
				// is started.
				new AddToPoolTask(ad).execute(adServer.getAdvert().getImgURL());
			}
		}
	}

	class InitAsyncTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			init();
			return null;
		}
	}

	class AddToPoolTask extends AsyncTask {

		private DBAdvertisement ad;

		public AddToPoolTask(DBAdvertisement ad) {
			super();
			this.ad = ad;
		}

		/**
		 * Returns the image's absolute path, from the cache when present, else freshly downloaded;
		 * null for no argument, an empty URL or a failed download.
		 */
		protected String resolveImage(Object... params) {
			String image = null;

			if (params.length > 0) {
				String imageUrl = (String) params[0];
				if (StringUtils.isEmpty(imageUrl)) {
					return null;
				}

				File file = getFromDiskCache(imageUrl);

				if (file == null) {
					file = downloadToCache(imageUrl);

				}
				// 如果下载失败则应该返回 null
				if (file != null) {
					image = file.getAbsolutePath();
				}
			}
			return image;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return resolveImage(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread after resolveImage; a null path leaves the ad neither saved
			// nor queued.
			saveAdvertisement((String) result);
		}

		protected void saveAdvertisement(String image) {

			if (!StringUtils.isEmpty(image)) {
				// Storing the path lets loadFromDatabase check that file on the next start.
				ad.setImagePath(image);
				dao.save(ad);
				// There is no default branch: any other type is saved to the database but not
				// queued. The queues are changed under the lock that getFromPool and trimToSize
				// hold.
				synchronized (lock) {
					switch (AdType.valueOf(ad.getType())) {
					case TYPE_BANNER:
						bannerAds.add(ad);
						break;
					case TYPE_POP:
						popAds.add(ad);
						break;
					case TYPE_FULL_SCREEN:
						fullScreenAds.add(ad);
						break;
					}
				}
				MyLogger.jLog().d("add advertisement success = " + image);
			}
		}

	}

	/**
	 * Returns the text after the last '.', so "a/b.gif" gives "gif" and "b.gif?x=1" gives
	 * "gif?x=1". When the last '/' comes after that dot, as in "http://img.example/ad", the text
	 * after the '/' is returned ("ad"). With neither the whole string is returned.
	 */
	public String getFileSuffixName(String filepath) {
		int index = Math.max(filepath.lastIndexOf("."), filepath.lastIndexOf("/"));
		return filepath.substring(index + 1);
	}

	/**
	 * Returns the cached file for a URL, or null when the URL is empty or no file of that name
	 * exists.
	 */
	public File getFromDiskCache(String imageUrl) {
		File file = null;
		if (!StringUtils.isEmpty(imageUrl)) {
			String suffixName = getFileSuffixName(imageUrl);
			final String key = hashKeyForDisk(imageUrl);
			file = new File(cacheDir, new StringBuilder(key).append(".")
					.append(suffixName).toString());
			if (!file.exists()) {
				file = null;
			} else {
				MyLogger.jLog().d("diskCache hit->>");
			}
		}
		return file;
	}

	/**
	 * Blocks until loading ends, then takes the head of the matching queue, the earliest added,
	 * and deletes it from the database so each ad is served once; an empty queue gives null. The
	 * image file stays on disk until trimToSize removes it.
	 */
	public DBAdvertisement getFromPool(AdType type) {
		synchronized (lock) {
			while (!initialized) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			DBAdvertisement ad = null;
			switch (type) {
			case TYPE_POP:
				ad = popAds.poll();
				break;
			case TYPE_BANNER:
				ad = bannerAds.poll();
				break;
			case TYPE_FULL_SCREEN:
				ad = fullScreenAds.poll();
				break;
			}
			if (ad != null) {
				dao.delete(ad);
			}
			return ad;
		}
	}
}
