/*
 * Hosts a local HTML page in a WebView and acts as the bridge between that page and the server for
 * income flow and income detail data. The page calls methods on an object registered as
 * "jsToAndroid". Each call carries JSON that is parsed into JsToAndroidData, and its handleName
 * decides which request is sent. The network layer reports back through onReveive with the same
 * handleName, which then selects the page's registerCallbacks entry that receives the escaped
 * result. Failures go to onFile, which stops the progress dialog and shows the loading error view.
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

public class ProfitStreamActivity extends MyBaseWebviewActivity implements
		MyJsReceiveDataListener {
	private WebView webView;
	private LinearLayout layout_back;
	private TextView tv_title;
	/**
	 * Counts the requests the page has made during this activity's lifetime. It is never reset,
	 * and it decides when requsetServer starts an extra progress indicator.
	 */
	private int loadingcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initLoadingView(R.id.act_webview_loadingView);
		initView();
		// The interface is registered before loadUrl so that the page's scripts can reach
		// jsToAndroid once the page loads.
		initWebViewMethods();
		webView.loadUrl(Constants.BASE_HTML + "profit_stream.html");
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview);
		layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		initWebViewArgs(webView);
	}

	/**
	 * 注册供js调用的本地方法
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

				// Only "incomeflow" and "incomedetail" trigger a request; any other handleName is
				// ignored and the page gets no callback. handleName must be present, because
				// equals is called on it.
				if (bean.data.handleName.equals("incomeflow")) {
					// The check runs before the increment. The first three requests (counts 0, 1
					// and 2) skip it, and the fourth, at count 3, starts progress here as well as
					// inside the request method.
					if (loadingcount > 2) {
						startProgress();
					}
					loadingcount++;
					returnflow(bean.data);
				} else if (bean.data.handleName.equals("incomedetail")) {
					if (loadingcount > 2) {
						startProgress();
					}
					loadingcount++;
					incomedetail(bean.data);
				}
			}

			@JavascriptInterface
			public void pushWebView(String data) {
				Constants.print(LOG_TAG, "-----pushWebview from js-----", data);
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
						JsToAndroidData.class);
				String htmlPageName = bean.data.htmlPageName;
			}

			@JavascriptInterface
			public void jumpToPage(String data) {
				Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
						JsToAndroidData.class);
				if (bean.data.handleName.equals("baiduStatistics")) {
					String id = bean.data.id;
					String label = bean.data.label;
					// Only the id is sent as an analytics event; the label is just logged.
					MobclickAgent.onEvent(ProfitStreamActivity.this, id);
					Constants.print(LOG_TAG, "统计的事件id和标签", "id==" + id
							+ ";label==" + label);
				}
			}

			@JavascriptInterface
			public void nativeInfo(String data) {
				nativeInfoFromjs(data, layout_back, tv_title);
			}

		}, "jsToAndroid");
	}

	@Override
	public void onReveive(int action, String code, String msg, Object data,
			String handleName) {
		// Every reply first clears the loading and progress UI and passes code and msg to
		// checkErrorCode, before the action chooses how to answer the page.
		loadingSuccess();
		stopProgressDialog();
		checkErrorCode(code, msg);
		switch (action) {
		case NetWorkUtill.RETURN_FLOW_ACTION:
			Constants.print(LOG_TAG, handleName + "   服务器返回的结果：",
					data.toString());
			// The result is returned inside a single-quoted script string, so it goes through
			// escapeJs first. handleName is inserted as is and must match a callback the page
			// registered.
			webView.loadUrl("javascript:registerCallbacks['" + handleName
					+ "']('" + escapeJs(data.toString()) + "')");
			break;
		case NetWorkUtill.INCOME_DETAIL_ACTION:
			Constants.print(LOG_TAG, handleName + "   服务器返回的结果：",
					data.toString());
			webView.loadUrl("javascript:registerCallbacks['" + handleName
					+ "']('" + escapeJs(data.toString()) + "')");
			break;
		}
	}

	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		loadingErro();
	}

	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		// Retrying after a load error registers the jsToAndroid interface again instead of
		// reloading the page.
		initWebViewMethods();
	}

	/**
	 * 请求收益流水
	 * 
	 * @param jsData
	 */
	private void returnflow(JsToAndroidData.JsData jsData) {
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.add("uid", jsData.uid);
		getParamsUtill.add("token", jsData.token);
		getParamsUtill.add("date", jsData.date);
		getParamsUtill.add("type", jsData.type);
		// The handleName travels with the request so that the reply in onReveive can be routed to
		// the page callback that asked for it.
		networkUtill.returnflow(getParamsUtill.getParams(), this,
				jsData.handleName);
		Constants.print(LOG_TAG, "returnflow_url", Constants.RETURN_FLOW_URL);
		startProgress();
	}

	/**
	 * 请求收益明细
	 * 
	 * @param jsData
	 */
	private void incomedetail(JsToAndroidData.JsData jsData) {
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.add("uid", jsData.uid);
		getParamsUtill.add("token", jsData.token);
		getParamsUtill.add("date", jsData.date);
		// Unlike returnflow, this request sends section in place of type.
		getParamsUtill.add("section", jsData.section);
		networkUtill.incomedetail(getParamsUtill.getParams(), this,
				jsData.handleName);
		Constants.print(LOG_TAG, "incomedetail_url",
				Constants.INCOME_DETAIL_URL);
		startProgress();
	}
}
