/*
 * Replacement for xUtils 2's RequestParams: the name/value pairs of one request. The app only adds
 * body parameters (addBodyParameter(List)); HttpUtils sends them form-encoded.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestParams {

	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addBodyParameter(List<NameValuePair> nameValuePairs) {
		if (nameValuePairs != null) {
			bodyParams.addAll(nameValuePairs);
		}
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	/**
	 * Parameters for the URL's query string. Nothing here adds any, so this is always null (the
	 * caller checks for null).
	 */
	public List<NameValuePair> getQueryStringParams() {
		return null;
	}
}
