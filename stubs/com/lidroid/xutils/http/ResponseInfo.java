/*
 * Replacement for xUtils 2's ResponseInfo: what a finished request hands to onSuccess. result is
 * the response body (String) for send(), or the written File for download(); reasonPhrase is the
 * HTTP status text (e.g. "OK").
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;
	public final String reasonPhrase;

	public ResponseInfo(T result, String reasonPhrase) {
		this.result = result;
		this.reasonPhrase = reasonPhrase;
	}
}
