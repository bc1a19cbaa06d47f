/*
 * Sends one request per instance. request stores the context and params; send then posts them as a
 * form to SERVER_URL, while execute with a url fetches that url with GET. Work runs on the shared
 * single thread, so requests from every instance queue one after another. A subclass overrides
 * onResult to receive the outcome on the main thread, after any loading dialog is dismissed.
 */
package com.zenretro.niubizhuan.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the params as a form to SERVER_URL (or GETs a full URL) on EXECUTOR and hands the reply to
 * onResult on the main looper: the JSON array as String[], the GET body as result[0], null on failure.
 */
public class HttpTask {
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	/**
	 * Not final and read each time a form post runs, so a change affects all later requests.
	 */
	public static String SERVER_URL = "http://api.example/api.php";

	private Context context;
	private Map<String, String> params;
	private ProgressDialog dialog;

	public void request(Context context, Map<String, String> params) {
		this.context = context;
		this.params = params;
	}

	public void send(boolean showLoading) {
		send(showLoading, null);
	}

	public void execute(boolean showLoading, String url) {
		send(showLoading, url);
	}

	protected void onResult(String[] result) {
	}

	private void send(boolean showLoading, final String url) {
		// The dialog needs an Activity window and the main thread; otherwise the request runs
		// without one.
		if (showLoading && context instanceof Activity && Looper.myLooper() == Looper.getMainLooper()) {
			dialog = ProgressDialog.show(context, "", "加载中...");
		}
		EXECUTOR.execute(() -> {
			// call never throws, because every failure turns into null.
			final String[] result = call(url);
			new Handler(Looper.getMainLooper()).post(() -> {
				try {
					// dismiss can throw once the window is gone, so the error is ignored and
					// onResult still runs.
					if (dialog != null) dialog.dismiss();
				} catch (Exception e) {
				}
				onResult(result);
			});
		});
	}

	private String[] call(String url) {
		try {
			// A null url selects SERVER_URL, and the branches below depend on that same test.
			HttpURLConnection connection = (HttpURLConnection) new URL(url == null ? SERVER_URL : url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Writing a body with setDoOutput makes this a POST; with a url nothing is written, so
			// the request stays a GET.
			if (url == null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Keys and values are URL-encoded and joined with &, so {a: "x y"} gives
					// a=x+y; a null value is sent as the text null.
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.getOutputStream().write(sb.toString().getBytes("UTF-8"));
			}
			String body = body(connection);
			// A non-200 status or a GET returns without JSON parsing, and a GET wraps its body as
			// a one-element array.
			if (body == null || url != null) return body == null ? null : new String[] { body };
			JSONArray array = new JSONArray(body);
			String[] result = new String[array.length()];
			// Each element becomes text: [1,"a"] gives "1" and "a", nested objects become their
			// JSON, and a JSON null becomes the text null.
			for (int i = 0; i < result.length; i++) result[i] = String.valueOf(array.opt(i));
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/** The reply body as UTF-8 text, or null when the status is not 200. */
	public static String body(HttpURLConnection connection) throws IOException {
		// Any status other than 200, a 302 for example, counts as failure.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
