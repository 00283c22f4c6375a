/*
 * Working replacement for dhroid's Response, written from this app's use: the body of one reply,
 * as text (plain) or parsed once into an org.json object (jSON; null when the body is no JSON object).
 */
package net.duohuo.dhroid.net;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
	private final String body;
	private final int httpCode;
	private JSONObject json;
	private boolean parsed;

	/**
	 * @param body     reply text, null when no reply came
	 * @param httpCode HTTP status, -1 when no reply came
	 */
	public Response(String body, int httpCode) {
		this.body = body;
		this.httpCode = httpCode;
	}

	/** the reply text (null when the request failed before any reply) */
	public String plain() {
		return body;
	}

	/** the reply parsed as a JSON object, or null when it is not one */
	public synchronized JSONObject jSON() {
		if (!parsed) {
			parsed = true;
			if (body != null) {
				try {
					json = new JSONObject(body);
				} catch (JSONException e) {
					json = null;
				}
			}
		}
		return json;
	}

	int httpCode() {
		return httpCode;
	}

	@Override
	public String toString() {
		return "Response[" + httpCode + "] " + body;
	}
}
