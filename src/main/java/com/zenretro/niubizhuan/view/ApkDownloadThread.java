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
	final UpdateActivity updateActivity;

	ApkDownloadThread(UpdateActivity updateActivity) {
		this.updateActivity = updateActivity;
	}

	public void run() {
		try {
			if (Environment.getExternalStorageState().equals("mounted")) {
				String sdPath = Environment.getExternalStorageDirectory() + "/";
				updateActivity.apkDir = new StringBuilder(String.valueOf(sdPath))
						.append("download").toString();
				URL url = new URL(UpdateActivity.updateVersion);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(updateActivity.apkDir);
				if (!file.exists()) {
					file.mkdir();
				}
				File ApkFile = new File(updateActivity.apkDir, "牛逼赚.apk");
				FileOutputStream fos = new FileOutputStream(ApkFile);
				byte buffer[] = new byte[1024];
				int writesize = 0;
				do {
					int numread = is.read(buffer);
					writesize += numread;
					updateActivity.progress = (int) (((float) writesize / (float) length) * 100.0F);
					updateActivity.handler.sendEmptyMessage(1);
					if (numread <= 0) {
						updateActivity.handler.sendEmptyMessage(2);
						break;
					}

					fos.write(buffer, 0, numread);
				} while (!updateActivity.downloading);
				fos.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		updateActivity.progressDialog.dismiss(); // 结束掉进度条对话框
	}
}
