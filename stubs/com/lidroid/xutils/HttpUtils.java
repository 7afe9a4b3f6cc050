/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * real HTTP (GET with the query string; POST with a url-encoded form, or multipart when files are
 * added) on a background thread, the callback called on the main looper. GET answers are kept
 * for the expiry set with configCurrentHttpCacheExpiry.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a pool of daemon threads and posts the outcome to the main looper; GET
 * answers are cached by full URL, shared by all instances, until the time fixed when they were
 * stored. Unlike xUtils 2, onLoading never gets progress and onCancelled is never called.
 */
public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	private static final Map<String, Object[]> GET_CACHE = new ConcurrentHashMap<String, Object[]>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private long cacheExpiry;

	public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
		this.cacheExpiry = expiryMillis;
		return this;
	}

	/**
	 * Returns nothing, unlike xUtils 2, whose send returns a handler through which the request can
	 * be cancelled.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		callBack.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String fullUrl = url + query(url, params);
					Object[] cached = method == HttpMethod.GET ? GET_CACHE.get(fullUrl) : null;
					if (cached != null && (Long) cached[0] > System.currentTimeMillis()) {
						succeed(callBack, (String) cached[1], 200);
						return;
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					if (method == HttpMethod.POST) {
						writeBody(conn, params);
					}
					String body = new String(read(conn), StandardCharsets.UTF_8);
					if (method == HttpMethod.GET && cacheExpiry > 0) {
						GET_CACHE.put(fullUrl, new Object[] { System.currentTimeMillis() + cacheExpiry, body });
					}
					succeed(callBack, body, conn.getResponseCode());
				} catch (final HttpException e) {
					fail(callBack, e);
				} catch (final IOException e) {
					fail(callBack, new HttpException(e));
				}
			}
		});
	}

	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		callBack.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					File file = new File(target);
					Files.write(file.toPath(), read(conn));
					succeed(callBack, file, conn.getResponseCode());
				} catch (final HttpException e) {
					fail(callBack, e);
				} catch (final IOException e) {
					fail(callBack, new HttpException(e));
				}
			}
		});
	}

	private <T> void succeed(final RequestCallBack<T> callBack, final T result, final int status) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result, status));
			}
		});
	}

	private void fail(final RequestCallBack<?> callBack, final HttpException e) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	private static String query(String url, RequestParams params) throws IOException {
		String q = encode(params == null ? null : params.queryParams);
		if (q.isEmpty()) {
			return "";
		}
		return (url.contains("?") ? "&" : "?") + q;
	}

	private static String encode(List<Map.Entry<String, String>> entries) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (entries != null) {
			for (Map.Entry<String, String> e : entries) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		List<Map.Entry<String, File>> files = params == null ? null : params.files;
		List<Map.Entry<String, String>> fields = params == null ? null : params.bodyParams;
		if (files == null || files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(encode(fields).getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String boundary = "----HttpUtils" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = conn.getOutputStream()) {
			for (Map.Entry<String, String> f : fields) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + f.getValue() + "\r\n")
						.getBytes(StandardCharsets.UTF_8));
			}
			for (Map.Entry<String, File> f : files) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
						+ "\"; filename=\"" + f.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				out.write(Files.readAllBytes(f.getValue().toPath()));
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static byte[] read(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code, conn.getResponseMessage());
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			return buf.toByteArray();
		}
	}
}
