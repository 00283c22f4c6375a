/*
 * Sends form parameters to a URL as a single UTF-8, url-encoded POST body and returns the reply
 * body as UTF-8 text. The body is built and turned into bytes before the connection opens, so its
 * exact length is known and can be streamed with that fixed length. The status is checked for 2xx
 * before the reply is read in 4096-byte chunks. The connection is disconnected in every case,
 * whether the call returns or throws.
 */
package com.jalbemex.frm.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单方式的POST请求（UTF-8）
 */
public class HttpUtil {
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	/**
	 * 以 application/x-www-form-urlencoded 提交参数，返回响应体。
	 * 
	 * @param url
	 *            完整地址
	 * @param params
	 *            参数，null值按""提交
	 * @return 响应体文本
	 * @throws Exception
	 *             连接失败或响应码不是2xx
	 */
	public static String postRequest(String url, Map<String, String> params)
			throws Exception {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// '&' goes only between pairs, so {a=1, b=null} gives "a=1&b=". The pairs follow
				// the map's iteration order.
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		byte[] data = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode sends data.length as the Content-Length, so exactly these bytes
			// must be written.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200..299 throws before the input stream is opened, so the caller
			// never sees an error page as a result.
			if (code < 200 || code >= 300) {
				throw new IOException("请求失败 " + code + ": " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int len;
				while ((len = in.read(b)) != -1) {
					buffer.write(b, 0, len);
				}
				// The bytes are decoded once, after all reads, so a multibyte character split
				// across two reads stays whole.
				return new String(buffer.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
