/*
 * Replacement for xUtils 2's HttpException: why a request failed (a network error, or an HTTP
 * status other than 2xx).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
