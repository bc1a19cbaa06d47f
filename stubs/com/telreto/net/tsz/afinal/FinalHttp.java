// Stand-in for afinal's FinalHttp (the SDK's bundled HTTP library): POST and download over HttpURLConnection.
package com.telreto.net.tsz.afinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telreto.net.tsz.afinal.http.AjaxCallBack;
import com.telreto.net.tsz.afinal.http.AjaxParams;
import com.telreto.net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class FinalHttp {
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public FinalHttp() {
	}

	public FinalHttp(Context context, boolean b) {
	}

	public void post(final String url, final AjaxParams params, final AjaxCallBack callBack) {
		main(callBack, () -> callBack.onStart());
		EXECUTOR.execute(() -> {
			int[] status = { 0 };
			try {
				String body = read(open(url, params, status, 0));
				main(callBack, () -> callBack.onSuccess(body));
			} catch (Throwable t) {
				main(callBack, () -> callBack.onFailure(t, status[0], t.getMessage()));
			}
		});
	}

	public String postSync(String url, AjaxParams params) {
		try {
			return read(open(url, params, new int[1], 0));
		} catch (Exception e) {
			return null;
		}
	}

	public HttpHandler<File> download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		main(callBack, () -> callBack.onStart());
		EXECUTOR.execute(() -> {
			int[] status = { 0 };
			File file = new File(target);
			try {
				InputStream in = open(url, null, status, isResume ? file.length() : 0);
				try (OutputStream out = new FileOutputStream(file, status[0] == 206)) {
					// The body is copied in one go with no progress callback, unlike afinal's
					// FinalHttp, which reports progress through AjaxCallBack.onLoading while bytes
					// arrive.
					in.transferTo(out);
				} finally {
					in.close();
				}
				main(callBack, () -> callBack.onSuccess(file));
			} catch (Throwable t) {
				main(callBack, () -> callBack.onFailure(t, status[0], t.getMessage()));
			}
		});
		return new HttpHandler<File>();
	}

	private static void main(AjaxCallBack callBack, Runnable r) {
		if (callBack != null)
			new Handler(Looper.getMainLooper()).post(r);
	}

	// POST when params is given, else GET (from byte "from" on, when above 0); the reply's status goes to status[0].
	private static InputStream open(String url, AjaxParams params, int[] status, long from) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(30000);
		if (from > 0)
			c.setRequestProperty("Range", "bytes=" + from + "-");
		if (params != null) {
			c.setDoOutput(true);
			String boundary = "----afinal" + System.nanoTime();
			boolean multipart = !params.fileParams.isEmpty();
			c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
					if (multipart)
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					else
						form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					Files.copy(e.getValue().toPath(), out);
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write((multipart ? "--" + boundary + "--\r\n" : form.toString()).getBytes("UTF-8"));
			}
		}
		status[0] = c.getResponseCode();
		if (status[0] >= 300)
			throw new IOException("HTTP " + status[0] + " " + url);
		return c.getInputStream();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream i = in) {
			return new String(i.readAllBytes(), "UTF-8");
		}
	}
}
