/*
 * onStartCommand dispatches on the type extra. download marks the URL as running, streams the file
 * on the single-thread EXECUTOR and posts each step back to the main thread. There, downloaded
 * saves or updates the DbApp found by file URL, reports the download and opens the installer.
 * running is the shared state: it blocks duplicate downloads of one URL, and the service stops
 * itself once the last download finishes or fails.
 */
package com.telreto.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.telreto.BaseActivity;
import com.telreto.bean.AdServer;
import com.telreto.bean.Advertisement;
import com.telreto.bean.DbApp;
import com.telreto.bean.NotifyParam;
import com.telreto.dao.DbAppDao;
import com.telreto.manager.AppManager;
import com.telreto.notify.PointNotifier;
import com.telreto.util.MD5;
import com.telreto.util.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads task apps. Type 1 ("adServer") downloads advert.fileURL, records it as a DbApp,
 * reports the download and opens the installer; type 2 answers "ongoingtask" for each running
 * download. Progress goes out as the com.telreto.* broadcasts with the file URL in "url".
 */
public class AdService extends Service {

	/**
	 * A single thread, so downloads run one at a time, in request order.
	 */
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	/** File URLs queued or downloading; touched on the main thread only. */
	private final Set<String> running = new HashSet<String>();

	/**
	 * Brings worker results to the main thread, so running and the completion steps stay there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing type gives 0, which is ignored.
		int type = intent == null ? 0 : intent.getIntExtra("type", 0);
		if (type == 1) {
			AdServer adServer = (AdServer) intent.getSerializableExtra("adServer");
			// An AdServer without an advert is dropped.
			if (adServer != null && adServer.getAdvert() != null)
				download(adServer);
		} else if (type == 2) {
			// Answers with one ongoingtask broadcast per queued or downloading URL, without a
			// percent; if none is running, nothing is sent.
			for (String url : running)
				broadcast(BaseActivity.ACTION_ONGOINGTASK, url, -1);
		}
		// The service is not restarted after being killed, so unfinished downloads are not
		// resumed.
		return START_NOT_STICKY;
	}

	private void broadcast(String action, String url, float percent) {
		Intent intent = new Intent(action);
		intent.putExtra("url", url);
		// A negative percent adds no percent extra; start, downloaded, error and ongoingtask
		// broadcasts use this.
		if (percent >= 0)
			intent.putExtra("percent", percent);
		sendBroadcast(intent);
	}

	private void post(final String action, final String url, final float percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				broadcast(action, url, percent);
				// An error frees the URL here, on the main thread, so a retry can start; on
				// success, downloaded frees it.
				if (BaseActivity.ACTION_DOWNLOAD_ERROR.equals(action))
					finish(url);
			}
		});
	}

	private void finish(String url) {
		running.remove(url);
		// Stops the service only once no URL is queued or downloading.
		if (running.isEmpty())
			stopSelf();
	}

	private void download(final AdServer adServer) {
		final String url = adServer.getAdvert().getFileURL();
		// A second request for a URL that is already queued gets an ongoingtask reply instead of a
		// second download.
		if (running.contains(url)) {
			broadcast(BaseActivity.ACTION_ONGOINGTASK, url, -1);
			return;
		}
		running.add(url);
		broadcast(BaseActivity.ACTION_START, url, -1);
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// The name comes from the URL's MD5, so the same URL always writes the same file. The
		// app's external downloads dir is used, or the internal files dir when that is
		// unavailable.
		final File file = new File(dir == null ? getFilesDir() : dir, MD5.getMD5(url) + ".apk");
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// -1 when the server sends no length, and then no progress is broadcast.
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long done = 0;
					int n, shown = -1;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						// Sends only when the whole percent changes, so there are at most about
						// 101 progress broadcasts. For example, 2,500,000 of 10,000,000 bytes
						// sends 25.0, and further bytes within 25% send nothing.
						if (total > 0 && (int) (done * 100 / total) != shown) {
							shown = (int) (done * 100 / total);
							post(BaseActivity.ACTION_DOWNLOADING, url, done * 100f / total);
						}
					}
					out.close();
					in.close();
					PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
					// If the archive cannot be parsed, the advert's own package name is used
					// instead.
					final String packageName = info == null ? adServer.getAdvert().getPakageName() : info.packageName;
					// Saving, broadcasting and installing happen on the main thread, which also
					// owns running.
					handler.post(new Runnable() {
						@Override
						public void run() {
							downloaded(adServer, file, packageName);
						}
					});
				} catch (Exception e) {
					MyLogger.jLog().d("download error " + e);
					// The partial file is removed before the error is reported.
					file.delete();
					post(BaseActivity.ACTION_DOWNLOAD_ERROR, url, -1);
				}
			}
		});
	}

	private void downloaded(AdServer adServer, File file, String packageName) {
		Advertisement ad = adServer.getAdvert();
		DbAppDao dao = new DbAppDao(this);
		// Looked up by file URL, so downloading the same URL again updates one row instead of
		// adding another; a new row takes the advert id.
		DbApp app = dao.findAppByURL(ad.getFileURL());
		boolean isNew = app == null;
		if (isNew) {
			app = new DbApp();
			app.setId(ad.getId());
		}
		app.setAppName(ad.getAppName());
		app.setFileURL(ad.getFileURL());
		app.setPackageName(packageName);
		app.setInstalledURL(ad.getMonitorInstalledAppURL());
		app.setUninstalledURL(ad.getMonitorUninstalledAppURL());
		app.setActivatedAppURL(ad.getMonitorActivatedAppURL());
		app.setTradeId(adServer.getId());
		app.setRequestId(adServer.getRequestId());
		app.setInstallPath(file.getAbsolutePath());
		// AppMonitorReceiver acts only on STATE_INSTALLED rows, so this row is not monitored yet.
		app.setState(BaseActivity.STATE_DOWNLOADED);
		app.setDownloadDate(new Date());
		if (isNew)
			dao.save(app);
		else
			dao.update(app);
		broadcast(BaseActivity.ACTION_DOWNLOADED, ad.getFileURL(), -1);
		NotifyParam param = new NotifyParam(this, adServer.getId());
		param.setRequestId(adServer.getRequestId());
		// Reported with trade and request ids only; unlike Notifier's reports, no advert id is
		// sent.
		new PointNotifier(this, param).notifyServer(ad.getMonitorDownloadedURL());
		// The installer opens before finish runs, so the URL stays in running until this call
		// returns.
		AppManager.getInstance(this).installAPK(file);
		// Frees the URL; if it was the last one, the service stops.
		finish(ad.getFileURL());
	}

	/**
	 * Wraps BaseActivity.STATE_INSTALLED as an enum constant, readable through value().
	 */
	public enum AppState {
		STATE_INSTALLED(BaseActivity.STATE_INSTALLED);

		private final int value;

		AppState(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}
}
