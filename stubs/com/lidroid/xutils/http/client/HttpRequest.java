/*
 * Replacement for xUtils 2's HttpRequest: here only its HttpMethod enum, which names the method
 * HttpUtils.send uses (the app only posts).
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
