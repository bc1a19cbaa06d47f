/*
 * Copies owner.downloadUrl into owner.fileName under owner.getExternalDir() on a background
 * thread, updating owner.progress and posting message 1 to owner.handler after every read. At end
 * of stream it calls owner.installApk; an IOException deletes the partial file and posts message
 * 2. The loop also quits early once owner.installStarted is set. owner.dialog is dismissed when
 * the thread finishes.
 */
package com.zenretro.niubizhuan.view;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
	final UpdateDownloadDialog owner;

	DownloadThread(UpdateDownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File newFile = null;
		try {
			String tempExternalDir = owner.getExternalDir();
			URL url = new URL(owner.downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();

			File file = new File(tempExternalDir);

			if (!file.exists()) {
				file.mkdir();
			}

			newFile = new File(tempExternalDir, owner.fileName);

			fos = new FileOutputStream(newFile);
			int count = 0;
			byte[] buffer = new byte[1024];
			while (true) {
				int numread = is.read(buffer);
				if (numread > 0)
					count += numread;

				// Percent of bytes read, e.g. 512 of 2048 gives 25; when the length is unknown
				// (not positive), progress keeps its last value.
				if (length > 0)
					owner.progress = (int) (((float) count / length) * 100);
				owner.handler.sendEmptyMessage(1);
				// This check runs before the write, so the -1 end marker never reaches fos.write.
				if (numread <= 0) {
					owner.installApk();
					break;
				}
				fos.write(buffer, 0, numread);

				if (owner.installStarted) {
					break;
				}
			}
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// fos is non-null only once the file has been opened, so only then is there a partial
			// file to delete.
			if (fos != null)
				newFile.delete();
			owner.handler.sendEmptyMessage(2);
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
		owner.dialog.dismiss();
	}

}
