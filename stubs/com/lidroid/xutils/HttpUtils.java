/*
 * Replacement for xUtils 2's HttpUtils, on java.net.HttpURLConnection. send() posts the
 * RequestParams form-encoded (UTF-8) and download() writes a URL's body to a file, each on a
 * background thread; the RequestCallBack methods are called on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.NameValuePair;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;
	/** Least time between two onLoading calls of a download. */
	private static final long LOADING_RATE = 300;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** Posts params to url (method is POST, the only one the app uses); result is the body text. */
	public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final HttpHandler<String> handler = new HttpHandler<String>();
		handler.postToMain(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					byte[] body = (params == null ? "" : encode(params)).getBytes("UTF-8");
					conn = open(url);
					// The method argument is ignored and every request goes out as POST, whereas
					// xUtils sends the request with whichever HttpMethod the caller passes.
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					int status = conn.getResponseCode();
					final String reason = conn.getResponseMessage();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					final String text = in == null ? "" : new String(readAll(in), charset(conn));
					if (status / 100 == 2) {
						handler.postToMain(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(new ResponseInfo<String>(text, reason));
							}
						});
					} else {
						fail(handler, callBack, new HttpException("HTTP " + status, null), text);
					}
				} catch (Exception e) {
					fail(handler, callBack, new HttpException(e.toString(), e), e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return handler;
	}

	/**
	 * Fetches url with GET into the file target (its directory is created). The whole file is
	 * always fetched again: autoResume and autoRename are accepted but not used (the app passes
	 * false for both).
	 */
	public HttpHandler<File> download(final String url, final String target, boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		handler.postToMain(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					int status = conn.getResponseCode();
					if (status / 100 != 2) {
						fail(handler, callBack, new HttpException("HTTP " + status, null), "HTTP " + status);
						return;
					}
					final String reason = conn.getResponseMessage();
					final File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					final long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					long current = 0;
					long lastReport = 0;
					try {
						byte[] buffer = new byte[8192];
						int n;
						while (!handler.isCancelled() && (n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (now - lastReport >= LOADING_RATE) {
								lastReport = now;
								loading(handler, callBack, total, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					if (handler.isCancelled()) {
						return;
					}
					loading(handler, callBack, total < 0 ? current : total, current);
					handler.postToMain(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file, reason));
						}
					});
				} catch (Exception e) {
					fail(handler, callBack, new HttpException(e.toString(), e), e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return handler;
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String encode(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params.getBodyParams()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String charset(HttpURLConnection conn) {
		String type = conn.getContentType();
		if (type != null) {
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static <T> void loading(HttpHandler<T> handler, final RequestCallBack<T> callBack,
			final long total, final long current) {
		handler.postToMain(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private static <T> void fail(HttpHandler<T> handler, final RequestCallBack<T> callBack,
			final HttpException error, final String msg) {
		handler.postToMain(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
