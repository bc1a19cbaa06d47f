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
	public static String SERVER_URL = "http://api.example/api.php";

	private Context context;
	private Map<String, String> params;
	private ProgressDialog dialog;

	public void request(Context context, Map<String, String> params) {
		this.context = context;
		this.params = params;
	}

	public void setShowLoading(boolean showLoading) {
		send(showLoading, null);
	}

	public void execute(boolean showLoading, String url) {
		send(showLoading, url);
	}

	protected void onResult(String[] result) {
	}

	private void send(boolean showLoading, final String url) {
		if (showLoading && context instanceof Activity && Looper.myLooper() == Looper.getMainLooper()) {
			dialog = ProgressDialog.show(context, "", "加载中...");
		}
		EXECUTOR.execute(() -> {
			final String[] result = call(url);
			new Handler(Looper.getMainLooper()).post(() -> {
				try {
					if (dialog != null) dialog.dismiss();
				} catch (Exception e) {
				}
				onResult(result);
			});
		});
	}

	private String[] call(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url == null ? SERVER_URL : url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			if (url == null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				c.getOutputStream().write(sb.toString().getBytes("UTF-8"));
			}
			String body = body(c);
			if (body == null || url != null) return body == null ? null : new String[] { body };
			JSONArray a = new JSONArray(body);
			String[] result = new String[a.length()];
			for (int i = 0; i < result.length; i++) result[i] = String.valueOf(a.opt(i));
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/** The reply body as UTF-8 text, or null when the status is not 200. */
	public static String body(HttpURLConnection c) throws IOException {
		if (c.getResponseCode() != 200) return null;
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
