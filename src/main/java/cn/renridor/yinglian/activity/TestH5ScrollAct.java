/*
 * Loads profit_myBalance.html from Constants.BASE_HTML in a WebView and answers its script through
 * a bridge registered as "jsToAndroid". readData looks up a stored preference named by the page.
 * requsetServer with the handle MyBalance starts a balance request through networkUtill, whose
 * reply comes back in onReveive. Both kinds of answer reach the page by calling
 * registerCallbacks[handleName](value), with each part passed through escapeJsString so it stays
 * inside a single-quoted JS string. Tapping the loading view, or onLoadingViewClick, reloads the
 * page.
 */
package cn.renridor.yinglian.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.UIUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 加载我的余额H5页面
 */
public class TestH5ScrollAct extends BaseActivity implements
		MyJsReceiveDataListener {

	private WebView webView;
	private LinearLayout loadingview;
	/**
	 * Hides the inherited LOG_TAG, so this class logs under this tag.
	 */
	private String LOG_TAG = "MyBalanceFragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fragment_webview);
		initView();
	}

	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.fragment_webview);
		loadingview = (LinearLayout) findViewById(R.id.act_fragment_webview_loadingView);
		loadingview.setVisibility(View.GONE);

		loadingview.setOnClickListener(this);

		initWebViewArgs();
		initWebViewMethods();
		webView.loadUrl(Constants.BASE_HTML + "profit_myBalance.html");
	}

	private void initWebViewMethods() {
		webView.addJavascriptInterface(new Object() {

			// The Handler is created when the bridge object is built in onCreate on the UI thread,
			// so handleMessage runs there. readData is called on the bridge thread and hands its
			// JSON over through this Handler because loadUrl must run on the UI thread.
			private Handler handler = new Handler() {

				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String data = (String) msg.obj;
					Constants.print(LOG_TAG,"-------------readdata from js-----------",data);
					JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,JsToAndroidData.class);
					// Example: handleName "getUser" and storeName "uid" with stored value 42 loads
					// javascript:registerCallbacks['getUser']('42'). If getStringData returns
					// null, escapeJsString turns it into the text null inside the quotes.
					webView.loadUrl("javascript:registerCallbacks['"+ escapeJsString(bean.data.handleName)+ "']('"+ escapeJsString(sharePrefUitl.getStringData(bean.data.storeName,null))+ "')");
				};

			};

			@JavascriptInterface
			public void readData(String data) {
				Message msg = Message.obtain();
				msg.obj = data;
				handler.sendMessage(msg);
			}

			@JavascriptInterface
			public void requsetServer(String data) {
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,JsToAndroidData.class);
				if (bean.data.handleName.equals("MyBalance")) {
					myBalance(bean.data);
				}
			}

		}, "jsToAndroid");
	}
	
	private void initWebViewArgs() {
		webView.setWebChromeClient(new MyWebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口，如window.open()，默认为false
	}

	public class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Returning true tells the WebView the alert is handled here; the script stays paused
			// until one of the buttons calls confirm or cancel on result.
			new AlertDialog.Builder(UIUtils.getContext())
					.setTitle("提醒")
					.setMessage(message)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							}).create().show();

			return true;

		}
	}

	

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
	}

	/**
	 * Receives replies to requests started by myBalance; for other actions it only updates the
	 * loading state and runs the error check.
	 */
	@Override
	public void onReveive(int action, String code, String msg, Object data,
			String handleName) {
		loadingSuccess();
		checkErrorCode(code, msg);
		if (action == NetWorkUtill.MY_BALANCE_ACTION) {
			Constants.print(LOG_TAG, handleName+ "   服务器返回的结果：", data.toString());
			// Example: handleName MyBalance with data {"a":1} loads
			// registerCallbacks['MyBalance']('{\"a\":1}'), so the JSON reaches the page as one
			// string.
			webView.loadUrl("javascript:registerCallbacks['" + escapeJsString(handleName)+ "']('" + escapeJsString(data.toString()) + "')");// 加载url
		}
	}

	@Override
	public void onFile(int action, Object data) {
		loadingErro();
	}

	private static String escapeJsString(String s) {
		if (s == null) {
			return "null";
		}
		// The capacity is the input length plus 16, leaving room for a few escapes before the
		// builder must grow.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '%': sb.append("\\u0025"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows loading again and reloads the same page, as onLoadingViewClick also does.
		case R.id.act_fragment_webview_loadingView:
			startLoading();
			webView.loadUrl(Constants.BASE_HTML + "profit_myBalance.html");
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		startLoading();
		webView.loadUrl(Constants.BASE_HTML + "profit_myBalance.html");
	}

	/**
	 * 我的余额
	 */
	private void myBalance(JsToAndroidData.JsData data) {
		MobclickAgent.onEvent(UIUtils.getContext(), "6_4");// 进入我的余额的次数

		GetParamsUtill paramsUtill = new GetParamsUtill();
		// All three values are taken as given from the page's JSON.
		paramsUtill.add("uid", data.uid);
		paramsUtill.add("token", data.token);
		paramsUtill.add("page", data.page);

		// handleName is passed along so that onReveive can call back the same page handler.
		networkUtill.myBalance(paramsUtill.getParams(), this, data.handleName);
	}

}
