package com.zenretro.niubizhuan.net;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/** Multipart POST of params and files (values are java.io.File); the reply body, or null. */
public class MultipartUploader {

	public static String post(String url, Map<String, String> params, Map<String, Object> files) {
		try {
			String b = "----" + System.currentTimeMillis();
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
			OutputStream o = c.getOutputStream();
			for (Map.Entry<String, String> e : params.entrySet()) {
				o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, Object> e : files.entrySet()) {
				File f = (File) e.getValue();
				o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
						+ f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				o.write(Files.readAllBytes(f.toPath()));
				o.write("\r\n".getBytes("UTF-8"));
			}
			o.write(("--" + b + "--\r\n").getBytes("UTF-8"));
			o.close();
			return HttpTask.body(c);
		} catch (Exception e) {
			return null;
		}
	}
}
