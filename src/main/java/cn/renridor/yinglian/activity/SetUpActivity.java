/*
 * Shows a local h5 page in a WebView, setUp.html unless the HTML_URL extra names another page. It
 * exposes an object named jsToAndroid whose methods the page calls with JSON strings, parsed into
 * JsToAndroidData. jumpToPage sends an analytics event or opens a native screen, pushWebView opens
 * the password screen or another h5 page, and requsetServer sends the logout request whose reply
 * arrives in onReveive. A successful logout clears the stored user, broadcasts cn.YingLian.logout,
 * opens LoginActivity and closes this page.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.utils.GsonUtill;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置页（侧边栏“设置”进入），内容是Constants.HTML_URL给出的本地h5页面（setUp.html）。
 * 页面可进入原生的消息设置界面SettingActivity、QQ群界面QGroupAct、修改密码，并可退出登录。
 */
public class SetUpActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener {
	private WebView webView;
	private LinearLayout layout_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initLoadingView(R.id.act_webview_loadingView);
		initView();
		String html_url = getIntent().getStringExtra(Constants.HTML_URL);
		// The page name is appended to BASE_HTML; with no extra the URL becomes BASE_HTML +
		// "setUp.html".
		webView.loadUrl(Constants.BASE_HTML + (html_url == null ? "setUp.html" : html_url));
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview);
		layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The back button is handled in onClick below.
		layout_back.setOnClickListener(this);
		// WebView settings and the WebViewClient come from MyBaseWebviewActivity and are applied
		// before the JavaScript bridge is added.
		initWebViewArgs(webView);
		initWebViewClient(webView);
		// The methods of this object are called by the WebView on a background thread, not the UI
		// thread.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void nativeInfo(String data) {
				// Passes the back button and title view so the base class can update them from
				// data sent by the page.
				nativeInfoFromjs(data, layout_back, tv_title);
			}

			@JavascriptInterface
			public void readData(String data) {
				jsReadDataFromLocal(data, webView);
			}

			@JavascriptInterface
			public void jumpToPage(String data) {
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				// handleName selects the action; names that match no branch are ignored.
				if ("baiduStatistics".equals(bean.data.handleName)) {
					// Records an analytics event whose id comes from the page's data.
					MobclickAgent.onEvent(SetUpActivity.this, bean.data.id);
				} else if ("jumpToSetting".equals(bean.data.handleName)) {// 消息设置（原生界面）
					startActivity(new Intent(getApplicationContext(), SettingActivity.class));
				} else if ("jumpToQGroup".equals(bean.data.handleName)) {// 加入QQ群（原生界面）
					startActivity(new Intent(getApplicationContext(), QGroupAct.class));
				}
			}

			// 退出登录：LOGOUT_URL，结果见onReveive
			@JavascriptInterface
			public void requsetServer(String data) {
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				// When nobody is logged in, checLogin returns null and no request is sent.
				if ("logout".equals(bean.data.handleName) && checLogin() != null) {
					GetParamsUtill paramsUtill = new GetParamsUtill();
					paramsUtill.add("uid", checLogin().getUid());
					paramsUtill.add("token", checLogin().getToken());
					// handleName is passed along so the reply reaches onReveive together with it.
					networkUtill.logout(paramsUtill.getParams(), SetUpActivity.this, bean.data.handleName);
				}
			}

			// 打开下一级页面：修改密码有自己的界面，其他h5页面用StaticWebViewActivity打开
			@JavascriptInterface
			public void pushWebView(String data) {
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				// A null page name opens nothing.
				String htmlPageName = bean.data.htmlPageName;
				if ("password_modify.html".equals(htmlPageName)) {
					startActivity(new Intent(getApplicationContext(), ModifyPwdFirstActivity.class));
				} else if (htmlPageName != null) {
					Intent intent = new Intent(getApplicationContext(), StaticWebViewActivity.class);
					intent.putExtra(Constants.HTML_URL, htmlPageName);
					startActivity(intent);
				}
			}
		}, "jsToAndroid");
	}

	/** 退出成功：清除本地用户，通知首页(LogoutReceiver)关闭，回到登录页 */
	@Override
	public void onReveive(int action, String code, String msg, Object data, String handleName) {
		checkErrorCode(code, msg);
		if ("0".equals(code)) {
			// Saving an empty UserBean replaces the stored login with a blank user.
			sharePrefUitl.saveUserTolocal(new UserBean());
			// Tells other screens listening for this action that the user has logged out.
			sendBroadcast(new Intent("cn.YingLian.logout"));
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.putExtra("tag", "1");
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onFile(int action, Object data) {
		// Called when the logout request fails at the network level.
		showToast("网络不好，请检查网络链接！");
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; this screen only adds the back button.
		super.onClick(v);
		if (v.getId() == R.id.btn_layout_back) {
			finish();
		}
	}
}
