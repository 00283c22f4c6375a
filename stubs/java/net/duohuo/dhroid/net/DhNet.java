/*
 * Working replacement for dhroid's DhNet, written from this app's use: one HTTP request
 * (HttpURLConnection) on a worker thread; GET sends the parameters as a URL-encoded query, POST as a
 * form (application/x-www-form-urlencoded), both UTF-8. Replies go to the NetTask (see there); a
 * CachePolicy other than POLICY_NOCACHE keeps 2xx replies in <app cache dir>/dhnet/, keyed by URL,
 * method and parameters, so they survive restarts.
 */
package net.duohuo.dhroid.net;

import android.content.Context;

import net.duohuo.dhroid.Const;
import net.duohuo.dhroid.Dhroid;
import net.duohuo.dhroid.net.cache.CachePolicy;
import net.duohuo.dhroid.util.LogTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DhNet {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static ExecutorService pool;

	private String url;
	private String method = "GET";
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private CachePolicy cachePolicy = CachePolicy.POLICY_NOCACHE;

	public void setUrl(String url) {
		this.url = url;
	}

	public void addParams(Map<String, ?> map) {
		if (map != null) {
			params.putAll(map);
		}
	}

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	/** "GET" or "POST", used by execuse */
	public void setMethod(String method) {
		this.method = "POST".equalsIgnoreCase(method) ? "POST" : "GET";
	}

	public void useCache(CachePolicy policy) {
		this.cachePolicy = policy == null ? CachePolicy.POLICY_NOCACHE : policy;
	}

	public void doGet(NetTask task) {
		method = "GET";
		execuse(task);
	}

	public void doPost(NetTask task) {
		method = "POST";
		execuse(task);
	}

	/** Sends the request with the method set by setMethod (GET by default). */
	public void execuse(final NetTask task) {
		final String reqUrl = url;
		final String reqMethod = method;
		final String query = encode(params);
		final CachePolicy policy = cachePolicy;
		final File cacheFile = policy == CachePolicy.POLICY_NOCACHE ? null
				: cacheFile(NetTask.contextOf(task), reqMethod + " " + reqUrl + "?" + sortedKey(params));
		pool().execute(new Runnable() {
			@Override
			public void run() {
				work(task, reqUrl, reqMethod, query, policy, cacheFile);
			}
		});
	}

	private static void work(NetTask task, String reqUrl, String reqMethod, String query,
			CachePolicy policy, File cacheFile) {
		String cached = cacheFile == null ? null : readCache(cacheFile);
		if (cached != null) {
			NetTask.deliver(task, new Response(cached, 200), 1);
		}
		Response reply = request(reqUrl, reqMethod, query);
		if (reply == null && Const.net_error_try) {
			reply = request(reqUrl, reqMethod, query);
		}
		boolean ok = reply != null && reply.httpCode() / 100 == 2;
		if (ok && cacheFile != null) {
			writeCache(cacheFile, reply.plain());
		}
		if (cached != null && policy == CachePolicy.POLICY_CACHE_AndRefresh) {
			// the cache was delivered; the network reply only refreshed it
			return;
		}
		if (ok) {
			NetTask.deliver(task, reply, 0);
		} else {
			NetTask.fail(task, reply != null ? reply : new Response(null, -1));
		}
	}

	/** The reply, or null when no reply came (no connection, timeout). */
	private static Response request(String reqUrl, String reqMethod, String query) {
		HttpURLConnection conn = null;
		try {
			boolean post = "POST".equals(reqMethod);
			String full = reqUrl;
			if (!post && query.length() > 0) {
				full = reqUrl + (reqUrl.contains("?") ? "&" : "?") + query;
			}
			if (Const.logable) {
				LogTools.infoLog(reqMethod + " " + full + (post ? " " + query : ""));
			}
			conn = (HttpURLConnection) new URL(full).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(reqMethod);
			if (post) {
				byte[] body = query.getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = in == null ? null : new String(readAll(in), StandardCharsets.UTF_8);
			if (Const.logable) {
				LogTools.infoLog(code + " " + text);
			}
			return new Response(text, code);
		} catch (IOException e) {
			LogTools.warnLog("网络请求失败：" + reqUrl + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object v = e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			}
		} catch (IOException impossible) {
			throw new IllegalStateException(impossible);
		}
		return sb.toString();
	}

	private static String sortedKey(Map<String, Object> map) {
		return encode(new TreeMap<String, Object>(map));
	}

	private static File cacheFile(Context context, String key) {
		Context c = context != null ? context : Dhroid.app;
		if (c == null) {
			return null;
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder name = new StringBuilder();
			for (byte b : md5) {
				name.append(String.format("%02x", b & 0xff));
			}
			return new File(new File(c.getCacheDir(), "dhnet"), name.toString());
		} catch (Exception e) {
			return null;
		}
	}

	private static String readCache(File file) {
		if (!file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	private static void writeCache(File file, String text) {
		if (text == null) {
			return;
		}
		File dir = file.getParentFile();
		File tmp = new File(dir, file.getName() + ".tmp");
		try {
			dir.mkdirs();
			try (OutputStream out = new FileOutputStream(tmp)) {
				out.write(text.getBytes(StandardCharsets.UTF_8));
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (IOException e) {
			LogTools.warnLog("缓存写入失败：" + e);
			tmp.delete();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static synchronized ExecutorService pool() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(Math.max(1, Const.net_pool_size), new ThreadFactory() {
				private int n;

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "DhNet-" + (++n));
					t.setDaemon(true);
					return t;
				}
			});
		}
		return pool;
	}
}
