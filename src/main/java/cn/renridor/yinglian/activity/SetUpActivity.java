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
import cn.renridor.yinglian.utils.GsonUtill;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置页（侧边栏“设置”进入），内容是Constants.HTML_URL给出的本地h5页面（setUp.html）。
 * 与原生的消息设置界面SettingActivity不是同一个界面。
 */
public class SetUpActivity extends MyBaseWebviewActivity {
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
		webView.loadUrl(Constants.BASE_HTML + (html_url == null ? "setUp.html" : html_url));
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview);
		layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_back.setOnClickListener(this);
		initWebViewArgs(webView);
		initWebViewClient(webView);
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void nativeInfo(String data) {
				nativeInfoFromjs(data, layout_back, tv_title);
			}

			@JavascriptInterface
			public void readData(String data) {
				jsReadDataFromLocal(data, webView);
			}

			@JavascriptInterface
			public void jumpToPage(String data) {
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				if ("baiduStatistics".equals(bean.data.handleName)) {
					MobclickAgent.onEvent(SetUpActivity.this, bean.data.id);
				}
			}

			// 打开下一级页面：修改密码有自己的界面，其他h5页面用StaticWebViewActivity打开
			@JavascriptInterface
			public void pushWebView(String data) {
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_layout_back) {
			finish();
		}
	}
}
