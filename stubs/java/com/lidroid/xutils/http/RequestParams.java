/*
 * Working replacement for xUtils 2's RequestParams, written from this app's calls: the query string
 * parameters of one HttpUtils.send.
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private List<NameValuePair> queryStringParams;

	public void addQueryStringParameter(String name, String value) {
		if (queryStringParams == null) {
			queryStringParams = new ArrayList<NameValuePair>();
		}
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/** Null until a query string parameter is added. */
	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}
}
