/*
 * Working replacement for xUtils 2's HttpUtils, written from this app's calls: send() makes a real
 * HTTP request (HttpURLConnection, UTF-8) on a background thread and calls the RequestCallBack on the
 * UI thread: onStart, then onSuccess with the body for a 2xx answer, else onFailure. GET answers are
 * kept in memory and served again until the configured cache expiry has passed.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread thread = new Thread(r, "HttpUtils");
		thread.setDaemon(true);
		return thread;
	});
	private static final Map<String, CachedAnswer> GET_CACHE = new ConcurrentHashMap<String, CachedAnswer>();
	private static final int TIMEOUT_MS = 15000;

	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private long currentHttpCacheExpiry = 60 * 1000L;

	private static final class CachedAnswer {
		final String body;
		final long expiresAt;

		CachedAnswer(String body, long expiresAt) {
			this.body = body;
			this.expiresAt = expiresAt;
		}
	}

	/** How long, in milliseconds, a GET answer of the following requests is served from memory. */
	public HttpUtils configCurrentHttpCacheExpiry(long currentExpiry) {
		this.currentHttpCacheExpiry = currentExpiry;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final boolean post = method == HttpRequest.HttpMethod.POST;
		List<NameValuePair> query = params == null ? null : params.getQueryStringParams();
		final String fullUrl = query == null ? url : url + (url.contains("?") ? "&" : "?") + encode(query);
		final long expiry = currentHttpCacheExpiry;
		uiHandler.post(callBack::onStart);
		EXECUTOR.execute(() -> {
			if (!post) {
				CachedAnswer cached = GET_CACHE.get(fullUrl);
				if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
					uiHandler.post(() -> callBack.onSuccess(new ResponseInfo<String>(200, cached.body)));
					return;
				}
			}
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(fullUrl).openConnection();
				connection.setConnectTimeout(TIMEOUT_MS);
				connection.setReadTimeout(TIMEOUT_MS);
				connection.setRequestMethod(post ? "POST" : "GET");
				if (post) {
					// an empty form body: the parameters travel in the query string
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					connection.setFixedLengthStreamingMode(0);
					connection.getOutputStream().close();
				}
				final int status = connection.getResponseCode();
				InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
				final String answer = in == null ? "" : read(in);
				if (status >= 200 && status < 300) {
					if (!post && expiry > 0) {
						GET_CACHE.put(fullUrl, new CachedAnswer(answer, System.currentTimeMillis() + expiry));
					}
					uiHandler.post(() -> callBack.onSuccess(new ResponseInfo<String>(status, answer)));
				} else {
					final HttpException error = new HttpException("HTTP " + status + " from " + fullUrl);
					uiHandler.post(() -> callBack.onFailure(error, answer));
				}
			} catch (IOException | RuntimeException e) {
				final HttpException error = new HttpException(e);
				uiHandler.post(() -> callBack.onFailure(error, String.valueOf(e.getMessage())));
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		});
	}

	private static String encode(List<NameValuePair> pairs) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), StandardCharsets.UTF_8)).append('=');
			if (pair.getValue() != null) {
				sb.append(URLEncoder.encode(pair.getValue(), StandardCharsets.UTF_8));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
