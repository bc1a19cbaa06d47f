/*
 * Downloads the update package from UpdateManager.downloadUrl into a download folder on external
 * storage, on its own thread. It reports through UpdateManager's handler: message 1 after every
 * read to refresh progress, 2 when the stream ends, and 3 on an I/O error. It shares apkDir,
 * progress and the downloadStopped flag with the UI thread, and the Later button sets that flag to
 * end the loop early. If external storage is not mounted it does nothing, but it still dismisses
 * the progress dialog.
 */
package com.zenretro.niubizhuan.view;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends Thread {
	final UpdateManager updateManager;

	ApkDownloadThread(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File apkFile = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String sdPath = Environment.getExternalStorageDirectory() + "/";
				updateManager.apkDir = sdPath + "download";
				URL url = new URL(UpdateManager.downloadUrl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// May be -1 when the server sends no length; progress is then never updated.
				int length = conn.getContentLength();
				is = conn.getInputStream();

				File file = new File(updateManager.apkDir);
				if (!file.exists()) {
					file.mkdir();
				}
				apkFile = new File(updateManager.apkDir, "牛逼赚.apk");
				fos = new FileOutputStream(apkFile);
				byte buffer[] = new byte[1024];
				int writesize = 0;
				do {
					int numread = is.read(buffer);
					if (numread > 0)
						writesize += numread;
					if (length > 0)
						updateManager.progress = (int) (((float) writesize / (float) length) * 100.0F);
					updateManager.handler.sendEmptyMessage(1);
					// A read of -1 marks end of stream: message 2 follows the final progress
					// message, and the loop ends before writing.
					if (numread <= 0) {
						updateManager.handler.sendEmptyMessage(2);
						break;
					}

					fos.write(buffer, 0, numread);
				} while (!updateManager.downloadStopped);
				fos.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Only a file whose stream was opened is deleted, so a failed connect leaves nothing
			// to remove.
			if (fos != null)
				apkFile.delete();
			updateManager.handler.sendEmptyMessage(3);
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
		updateManager.progressDialog.dismiss(); // 结束掉进度条对话框
	}
}
