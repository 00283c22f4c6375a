/*
 * Working replacement for xUtils 2's RequestParams, written from this app's calls: the query string
 * parameters and the form body parameters of one HttpUtils.send.
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private List<NameValuePair> queryStringParams;
	private List<NameValuePair> bodyParams;

	public void addQueryStringParameter(String name, String value) {
		if (queryStringParams == null) {
			queryStringParams = new ArrayList<NameValuePair>();
		}
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/** Sent form-encoded in the body of a POST; with GET they join the query string. */
	public void addBodyParameter(String name, String value) {
		if (bodyParams == null) {
			bodyParams = new ArrayList<NameValuePair>();
		}
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	/** Null until a query string parameter is added. */
	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	/** Null until a body parameter is added. */
	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}
}
