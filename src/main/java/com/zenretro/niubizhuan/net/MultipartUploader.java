/*
 * Writes a multipart/form-data body by hand: one text part per param, one part per file with its
 * bytes, then the closing boundary. The reply is read through HttpTask.body. Any exception,
 * including a files value that is not a File, gives null.
 */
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
			// The boundary is four dashes and the current time in milliseconds, and it must not
			// appear in any part's content.
			String boundary = "----" + System.currentTimeMillis();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Each part opens with two dashes and the boundary, and its content ends with CRLF
				// before the next delimiter.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
						+ param.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, Object> part : files.entrySet()) {
				File file = (File) part.getValue();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(Files.readAllBytes(file.toPath()));
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The final delimiter has two trailing dashes, which end the body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			// Closing the stream finishes the request body before the status is read.
			out.close();
			return HttpTask.body(connection);
		} catch (Exception e) {
			return null;
		}
	}
}
