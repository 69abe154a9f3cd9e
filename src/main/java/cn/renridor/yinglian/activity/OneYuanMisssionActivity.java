/*
 * Runs the exchange page in a WebView and serves its bridge calls. Through "jsToAndroid", the page
 * asks for user info, exchange details, a captcha image URL, a captcha check and the exchange
 * itself. Each request goes out with this activity as the listener, and onReveive posts the reply
 * into registerCallbacks[handleName]. A captcha entered in VerifyNumerDialogFragment is kept in
 * mCode and reused by checkCode and exchangeWeixin. Those requests therefore carry a code only
 * after the dialog succeeds. The page can also store a success record in shared preferences, open
 * static pages or close this screen. On a network failure the start page is reloaded.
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
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.widget.CustomProgressDialog;

/**
 * 一元钱赚任务activity
 *
 */
public class OneYuanMisssionActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener {

	private WebView webView;
	private LinearLayout layout_back;
	private TextView tv_title;
	/**
	 * Set in initArgs. storeData writes exchange records through it.
	 */
	private SharePrefUitl sharePrefUitl = null;
	/**
	 * Sends the captcha check request used by checkCode.
	 */
	private NetWorkUtill1_6 netWorkUtill1_6;
	/** 验证码*/
	private String mCode;
	private CustomProgressDialog progressDialog;
	/**
	 * Holds the last request parsed by requsetServer. The captcha branch copies its handleName
	 * before posting to the UI thread.
	 */
	private JsToAndroidData bean;
	/**
	 * Increases with each captcha URL, so every image request carries a new time value: the first
	 * is time=0, the next time=1.
	 */
	private int i;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initLoadingView(R.id.act_webview_loadingView);
		netWorkUtill1_6 = new NetWorkUtill1_6();
		
		initView();
		
		// onCreate runs on the main thread, so this Runnable executes at once. The bridge is
		// therefore in place before initArgs and loadUrl.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initWebViewArgs();
			}
		});
		
		// Must run before the page loads, because storeData needs sharePrefUitl.
		initArgs();

		webView.loadUrl(Constants.BASE_HTML + "exchange_weixin_1.html");
		
	}
		
	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
		layout_back.setOnClickListener(this);
		
		initWebViewArgs(webView);
	}
		
	private void initWebViewArgs() {
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void readData(String data) {
				jsReadDataFromLocal(data, webView);
			}

			@JavascriptInterface
			public void requsetServer(String data) {
				Constants.print(LOG_TAG, "-----requestServer from js-----", data);
				
				bean = GsonUtill.getObejctFromJSON(data,
						JsToAndroidData.class);
				// Requests are dispatched by handleName; unknown names are dropped.
				if(bean.data.handleName.equals("getUserInfo")){
					getUserInfo(bean.data);
				}else if(bean.data.handleName.equals("getEXchangeDetail")){
					getExchangeDetail(bean.data);
				}else if(bean.data.handleName.equals("weixin")){
					// Bridge methods run off the main thread, so the progress dialog is started
					// through runOnUiThread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							startProgressDialog();
						}
					});
					
					exchangeWeixin(bean.data);
				}else if(bean.data.handleName.equals("checkCode")){
					startProgress();
					checkCode(bean.data);
				}else if(bean.data.handleName.equals("code")){
					final String codeHandleName = bean.data.handleName;
					// The URL carries the same device UUID as vuuid that checkCode and
					// exchangeWeixin send. The captcha image can then be linked to the code the
					// user types.
					final String verfityPageUrl = Constants1_6.GET_VARIFY_PIC_URL + "?vuuid="+Constants.getUUID(OneYuanMisssionActivity.this)+"&time="+(i++);
					Constants.print(LOG_TAG, "给js的验证码的地址", verfityPageUrl);
			
					// loadUrl on a WebView has to run on the main thread, so the callback is
					// posted there.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							webView.loadUrl("javascript:registerCallbacks['"+toJsString(codeHandleName) +"']('" + toJsString(verfityPageUrl) + "')");
						}
					});
				   
				}  
				
			}
			
			@JavascriptInterface
			public void storeData(String data) {
				Constants.print(LOG_TAG, "-----storeData from js-----", data);
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
						JsToAndroidData.class);
				
				// Only "successInfo" is stored, and its Member JSON is saved under that same key.
				if(bean.data.storeName.equals("successInfo")){
					Member member = new Member();
					member.setCreate_time(bean.data.storeObject.create_time);
					member.setPay_account(bean.data.storeObject.pay_account);
					member.setAccount(bean.data.storeObject.account);
					member.setWeixinName(bean.data.storeObject.WeixinName);
					member.setNickname(bean.data.storeObject.nickname);
					
					String storejson = GsonUtill.setObjectToJSON(member);
					sharePrefUitl.saveStringData(bean.data.storeName, storejson);
					Constants.print(LOG_TAG, "兑换记录 存储信息："+storejson, "!!");				
				}
			}
			
			@JavascriptInterface
			public void pushWebView(String data) {
				Constants.print(LOG_TAG, "-----pushWebview from js-----", data);
		
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
						JsToAndroidData.class);
				String htmlPageName = bean.data.htmlPageName;
				// Three page names open StaticWebViewActivity with the name passed as "html_url".
				// "exchange_record.html" closes this screen instead. Any other name does nothing.
				if(htmlPageName.equals("attention.html")){
					Intent intent = new  Intent(getApplicationContext(), StaticWebViewActivity.class);					
					intent.putExtra("html_url", "attention.html");
					startActivity(intent);
				}else if(htmlPageName.equals("exchange_success.html")){
					Intent intent = new  Intent(getApplicationContext(), StaticWebViewActivity.class);					
					intent.putExtra("html_url", "exchange_success.html");
					startActivity(intent);

				}else if(htmlPageName.equals("exchange_fail.html")){
					Intent intent = new  Intent(getApplicationContext(), StaticWebViewActivity.class);					
					intent.putExtra("html_url", "exchange_fail.html");
					startActivity(intent);
					
				}else if(htmlPageName.equals("exchange_record.html")){
					finish();
				}
			}
		
			@JavascriptInterface
			public void nativeInfo(String data) {
				nativeInfoFromjs(data, layout_back, tv_title);
			}

			@JavascriptInterface
			public void jumpToPage(String data) {
				Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
				
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
						JsToAndroidData.class);
				String handleName = bean.data.handleName;
				if(handleName.equals("needRefreshWhenAppear")){
					
				}else if(handleName.equals("SafeCodePageShow")){
					// Opens the captcha entry dialog, which fills mCode on success.
					varify();
				}
			}

			
		}, "jsToAndroid");
	}

	

	
	@Override
	public void initArgs() {
		super.initArgs();
		sharePrefUitl = SharePrefUitl.getInstance(getApplicationContext());
		progressDialog = CustomProgressDialog.createDialog(this);

	}
	
	
	/**
	 * Sends uid and token. The reply reaches onReveive, which forwards it to the callback named
	 * data.handleName.
	 */
	private void getUserInfo(JsToAndroidData.JsData data) {

		
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.add("uid", data.uid);
		getParamsUtill.add("token", data.token);

		networkUtill.getUserInfo(getParamsUtill.getParams(), this,data.handleName);

	}
	
	private void getExchangeDetail(JsToAndroidData.JsData data) {
		
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.add("uid", data.uid);
		getParamsUtill.add("token", data.token);
		getParamsUtill.add("type", data.type);

		networkUtill.getExchangeDetal(getParamsUtill.getParams(), this,data.handleName);
		// The logged URL is built from the same parameters and is only printed.
		Constants.print(LOG_TAG, "getexchangedetail url->", Constants.GET_EXCHANGE_DETAIL_URL+getParamsUtill.getApandParams());

	}
	
	/**
	 * 检测验证码
	 */
	private void checkCode(JsToAndroidData.JsData data) {
		
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.add("vuuid", Constants.getUUID(this));
		getParamsUtill.add("vcode", mCode);
		// vtype "2" is the captcha type also sent by exchangeWeixin.
		getParamsUtill.add("vtype", "2");

		netWorkUtill1_6.varifyNumer_2(getParamsUtill.getParams(), this,data.handleName);
		Constants.print(LOG_TAG, "检验验证码的路径:", Constants1_6.VARIFY_NUMBER_URL+getParamsUtill.getApandParams());

	}
	
	/**
	 * 弹出验证码输入框
	 */
	private void varify() {
		VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
		verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
			
			@Override
			public void onsuccess(String code) {

				// The code is kept for later requests and also handed to the page's "getSafeCode"
				// callback.
				mCode = code;
				webView.loadUrl("javascript:registerCallbacks['getSafeCode']('" + toJsString(code) + "')");
			}

			
			@Override
			public void onFail() {
			}
		});

		verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
	}
	
	private void exchangeWeixin(JsToAndroidData.JsData data) {
		
		// Unlike the other requests here, this builder is given EXCHANGE_WEIXIN_URL directly.
		GetParamsUtill getParamsUtill = new GetParamsUtill(Constants.EXCHANGE_WEIXIN_URL);
		getParamsUtill.add("uid", data.uid);
		getParamsUtill.add("token", data.token);
		getParamsUtill.add("account", data.account);
		getParamsUtill.add("flag", data.flag);
		getParamsUtill.add("vcode", mCode);
		getParamsUtill.add("vuuid", Constants.getUUID(OneYuanMisssionActivity.this));
		getParamsUtill.add("vtype", "2");

		networkUtill.exchangeWeixin(getParamsUtill.getParams(), this,data.handleName);
		Constants.print(LOG_TAG, "一元钱任务兑换url", Constants.EXCHANGE_WEIXIN_URL+getParamsUtill.getApandParams());

	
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
	
    @Override
    public void onReveive(int action, String code, String msg, Object data,String handleName) {
		// Every reply first closes the progress dialog and the loading state. Error codes are then
		// checked before any reply is forwarded.
		stopProgressDialog();
        loadingSuccess();
        checkErrorCode(code, msg);
        // Five actions forward the reply unchanged to registerCallbacks[handleName]; any other
        // action is ignored. The captcha check reply is forwarded without being logged.
        if (action == NetWorkUtill.GET_EXCHANGE_DETAIL_ACTION) {
        	Constants.print(LOG_TAG, handleName+"   服务器返回的结果：", data.toString());
			webView.loadUrl("javascript:registerCallbacks['" + toJsString(handleName)
					+ "']('" + toJsString(data.toString()) + "')");

		}else if(action == NetWorkUtill.GET_EXCHANGE_GOLD_ACTION){
			Constants.print(LOG_TAG, handleName+"   服务器返回的结果：", data.toString());
			webView.loadUrl("javascript:registerCallbacks['" + toJsString(handleName)
					+ "']('" + toJsString(data.toString()) + "')");
		
		}else if(action == NetWorkUtill.GET_UER_INFO_ACTION){
			Constants.print(LOG_TAG, handleName+"   服务器返回的结果：", data.toString());
			webView.loadUrl("javascript:registerCallbacks['" + toJsString(handleName)
					+ "']('" + toJsString(data.toString()) + "')");
		
		}else if(action == NetWorkUtill.EXCHANGE_WEIXIN_ACTION){
			Constants.print(LOG_TAG, handleName+"   服务器返回的结果：", data.toString());
			webView.loadUrl("javascript:registerCallbacks['" + toJsString(handleName)
					+ "']('" + toJsString(data.toString()) + "')");
			
		}else if(action == NetWorkUtill1_6.VARIFY_NUMBER_ACTION){
			webView.loadUrl("javascript:registerCallbacks['" + toJsString(handleName)
					+ "']('" + toJsString(data.toString()) + "')");

		}
        

    }

	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		loadingErro();
		// Reloads the start page so the exchange flow begins again, then shows the failure data as
		// a toast.
		webView.loadUrl(Constants.BASE_HTML + "exchange_weixin_1.html");
		showToast(data.toString());
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The title bar's back button closes this screen.
		case R.id.btn_layout_back:
			this.finish();
			break;

		}
	}
	
}
