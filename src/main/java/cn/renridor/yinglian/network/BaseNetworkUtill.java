/*
 * Sends HTTP requests with two client libraries. post uses xUtils HttpUtils for form posts
 * answered through a RequestCallBack, while comitMutiParams uses AsyncHttpClient for uploads and
 * reports to an UpLoadListener. Both create a fresh client on every call, and the class holds no
 * state between calls.
 */
package cn.renridor.yinglian.network;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.listener.UpLoadListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class BaseNetworkUtill {




	public final static String OK = "0";
	public final static String NO_TADA = "1";
	public final static String NO_DATA = "1002";
	public static final String JSON_ERRO = "json__parse_erro";
	public static final String JSON_ERRO_MSG = "数据解析异常";

	/**
	 * Before sending, the method logs only the parameters held as query-string parameters; body
	 * parameters do not appear in the log.
	 */
	public void post(RequestParams params, final String url, final RequestCallBack<String> requestCallBack) {

		HttpUtils httpUtils = new HttpUtils();
		StringBuffer stringBuffer = new StringBuffer();
		List<NameValuePair> oParams = params.getQueryStringParams();
		if (oParams != null) {
			Iterator<NameValuePair> iterator = oParams.iterator();
			while (iterator.hasNext()) {
				NameValuePair temp = iterator.next();
				// Each pair repeats the full URL, so params a=1 and b=2 on url u log as
				// u?a=1&u?b=2 once the trailing ampersand is cut.
				stringBuffer.append(url).append("?").append(temp.getName()).append("=").append(temp.getValue()).append("&");
			}
			Constants.log_i("BaseNetworkUtill", "网络请求地址", stringBuffer.substring(0, stringBuffer.length() - 1));
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);

	}


	public void comitMutiParams(com.loopj.android.http.RequestParams params, final UpLoadListener upLoadListener, String url) {

		AsyncHttpClient httpClient = new AsyncHttpClient();

		httpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				upLoadListener.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				upLoadListener.onFialure();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// The body bytes are decoded with the platform default charset and passed on whole
				// as the result string.
				String url = new String(responseBody);
				upLoadListener.onSuccess(url);
			}

		});

	}


}
