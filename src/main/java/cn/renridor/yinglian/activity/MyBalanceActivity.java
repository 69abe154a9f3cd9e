/*
 * Shows the balance page in a WebView and relays its data requests to the server. The page calls
 * the "jsToAndroid" bridge. requsetServer parses the JSON request and, for the handle "MyBalance",
 * sends uid, token and page through networkUtill with this activity as the listener. onReveive
 * then passes the server reply back to the page by calling registerCallbacks[handleName]. readData
 * and nativeInfo are handed to base-class helpers. The bridge is added before loadUrl so that it
 * exists when the page's scripts run.
 */
package cn.renridor.yinglian.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;

import com.umeng.analytics.MobclickAgent;

/**
 * 我的余额activity
 *
 */
public class MyBalanceActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener{

	private WebView webView;
	private LinearLayout layout_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initLoadingView(R.id.act_webview_loadingView);
		initView();
		initWebViewMethods();
		webView.loadUrl(Constants.BASE_HTML + "profit_myBalance.html");
		
	}
	
	/**
	 * Registers the bridge under the name "jsToAndroid". WebView calls its methods on a background
	 * thread, not on the main thread.
	 */
	private void initWebViewMethods() {
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void readData(String data) {
				jsReadDataFromLocal(data, webView);
			}

			@JavascriptInterface
			public void requsetServer(String data) {
				Constants.print(LOG_TAG, "-----requestServer from js-----", data);
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
						JsToAndroidData.class);
				// Only the "MyBalance" handle is served; any other handle name is ignored.
				if(bean.data.handleName.equals("MyBalance")){
					myBalance(bean.data);
				}
			}
			@JavascriptInterface
			public void nativeInfo(String data) {
				nativeInfoFromjs(data, layout_back, tv_title);
			}

		}, "jsToAndroid");
	}
	
	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview);		
		layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);	
		tv_title = (TextView)findViewById(R.id.tv_title);
		
		initWebViewArgs(webView);
	}
	
	@Override
	public void onReveive(int action, String code,String msg, Object data,String handleName) {
		loadingSuccess();
		checkErrorCode(code, msg);

		// Other actions get no callback, so the page only hears back about the balance request.
		switch (action) {
		case NetWorkUtill.MY_BALANCE_ACTION:
			Constants.print(LOG_TAG, handleName+"   服务器返回的结果：", data.toString());
			// Both the handle name and the reply pass through toJsString, so each can sit inside
			// single quotes in the javascript: URL.
			webView.loadUrl("javascript:registerCallbacks['" + toJsString(handleName)
					+ "']('" + toJsString(data.toString()) + "')");
			break;		
		default:
			break;
		}
	}

	
	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		loadingErro();
		
	}
	
	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		// When the user taps the loading view to retry, the bridge is added again.
		initWebViewMethods();
	}
	
	
	private static String toJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() * 6);
		for (int k = 0; k < s.length(); k++) {
			char ch = s.charAt(k);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
				sb.append(ch);
			} else {
				String hex = Integer.toHexString(ch);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	
	private void myBalance(JsToAndroidData.JsData data) {
		MobclickAgent.onEvent(this, "6_4");
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.add("uid", data.uid);
		getParamsUtill.add("token", data.token);
		getParamsUtill.add("page", data.page);

		// handleName is passed along so the reply can be routed to the JS callback of the same
		// name.
		networkUtill.myBalance(getParamsUtill.getParams(), this,data.handleName);
	}
	
}
