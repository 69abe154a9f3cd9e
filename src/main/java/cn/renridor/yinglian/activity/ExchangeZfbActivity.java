/*
 * Hosts the exchange_alipay.html page and links it to native code through a JavaScript interface
 * registered as jsToAndroid. Page scripts call that interface with JSON. requsetServer turns each
 * handleName into a network request, and the reply comes back through onReveive, which hands the
 * raw result to registerCallbacks[handleName] in the page. A code entered in a native dialog is
 * kept in mCode and attached to the user info, code check and payout requests, so until the dialog
 * succeeds those requests carry a null code. The other interface methods handle navigation,
 * analytics events and saving data locally.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.umeng.analytics.MobclickAgent;

public class ExchangeZfbActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener{
	
	private WebView webView;
	private NetWorkUtill1_6 netWorkUtill1_6;
	private LinearLayout layout_back;//返回键
	private TextView tv_title;
	/**
	 * Holds the last code accepted by the dialog in varify(). It is null until that dialog's
	 * onsuccess runs, and it is read by checkCode, getUserInfo, exchangeWeixin, getMchpay and
	 * apiPay.
	 */
	private String mCode;
	/**
	 * Counter added as the time parameter of the captcha image URL. It starts at 0 and goes up on
	 * each "code" request, so the first URL ends in time=0, the next in time=1, and each request
	 * gets a different URL.
	 */
	private int picTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initLoadingView(R.id.act_webview_loadingView);
		netWorkUtill1_6=new NetWorkUtill1_6();
		initView();
		initWebViewMethods();
		// The page is loaded after initWebViewMethods, because an interface added with
		// addJavascriptInterface is only visible to pages loaded after it is added.
		webView.loadUrl(Constants.BASE_HTML+"exchange_alipay.html");
	}

	@Override
	public void initView() {
		super.initView();
		webView=(WebView) findViewById(R.id.webview);
		layout_back=(LinearLayout) findViewById(R.id.btn_layout_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		initWebViewArgs(webView);
	}
	
	/**
	 * Reply path for every request made from requsetServer. The progress dialog is stopped first.
	 * For each of the seven known actions, the reply text is escaped and passed as one string
	 * argument to the page callback stored under the handleName the page sent. Actions that match
	 * nothing are ignored, but the loading view is still marked successful.
	 */
	@Override
	public void onReveive(int action, String code, String msg, Object data, String handleName) {
	  stopProgressDialog();
	  checkErrorCode(code, msg);
	  if (action==NetWorkUtill.GET_EXCHANGE_DETAIL_ACTION) {
		  Constants.print(LOG_TAG, handleName+"   服务器返回的结果：",data.toString());
		  // escapeJs is applied because the data sits inside a single-quoted JavaScript string
		  // literal.
		  webView.loadUrl("javascript:registerCallbacks['"+handleName+"']('"+escapeJs(data.toString())+"')");
	  }else if (action==NetWorkUtill.GET_EXCHANGE_GOLD_ACTION) {
		  Constants.print(LOG_TAG, handleName+"   服务器返回的结果：",data.toString());
		  webView.loadUrl("javascript:registerCallbacks['"+handleName+"']('"+escapeJs(data.toString())+"')");
	  }else if (action==NetWorkUtill.GET_UER_INFO_ACTION) {
		  Constants.print(LOG_TAG, handleName+"   服务器返回的结果：",data.toString());
		  webView.loadUrl("javascript:registerCallbacks['"+handleName+"']('"+escapeJs(data.toString())+"')");
	  }else if (action==NetWorkUtill.EXCHANGE_WEIXIN_ACTION) {
		  Constants.print(LOG_TAG, handleName+"   服务器返回的结果：",data.toString());
		  webView.loadUrl("javascript:registerCallbacks['"+handleName+"']('"+escapeJs(data.toString())+"')");
	   }else if (action==NetWorkUtill1_6.VARIFY_NUMBER_ACTION) {
		  webView.loadUrl("javascript:registerCallbacks['"+handleName+"']('"+escapeJs(data.toString())+"')");
	   }else if (action==NetWorkUtill.EXCHANGE_MCHPAY_ACTION) {
		  webView.loadUrl("javascript:registerCallbacks['"+handleName+"']('"+escapeJs(data.toString())+"')");
	   }else if (action==NetWorkUtill.EXCHANGE_APIPAY_ACTION) {
		  webView.loadUrl("javascript:registerCallbacks['"+handleName+"']('"+escapeJs(data.toString())+"')");
	   }
	  // This runs after any action, matched or not, so a reply always clears the loading state.
	  loadingSuccess();
	}
	
	
	/**
	 * Failure path for the same requests. It stops the progress dialog and switches the loading
	 * view to its error state instead of calling any page callback.
	 */
	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		loadingErro();
	}
	
	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		initWebViewMethods();
	}
	
	/**
	 * Entry points the page calls by name on jsToAndroid. WebView invokes them off the UI thread,
	 * which is why each step that touches the WebView or shows a dialog is posted with
	 * runOnUiThread. Each method first parses its JSON argument into JsToAndroidData and then
	 * branches on one field.
	 */
	private void initWebViewMethods() {
		webView.addJavascriptInterface(new Object(){
			
			@JavascriptInterface
			public void readData(String data){
				// 得到网页传回的json
				jsReadDataFromLocal(data, webView);
			}
			
			@JavascriptInterface
			public void requsetServer(final String data){
				Constants.print(LOG_TAG, "-----requestServer from js-----", data);
				// 得到网页传回的json
				final JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				if (bean.data.handleName.equals("code")) {
					final String url=Constants1_6.GET_VARIFY_PIC_URL+"?vuuid="+Constants.getUUID(ExchangeZfbActivity.this)+"&time="+(picTime++);
					Constants.print(LOG_TAG, "给js的验证码的地址", url);
					// loadUrl is called on the WebView, so it is moved to the UI thread from the
					// interface thread.
					runOnUiThread(new Runnable() {							
					@Override
					public void run() {
						webView.loadUrl("javascript:registerCallbacks['"+bean.data.handleName+"']('"+url+"')");
						}
					});
				}else if (bean.data.handleName.equals("getEXchangeDetail")) {
					getExchangeDetail(bean.data);
				}else if (bean.data.handleName.equals("getExchangeGold")) {
					getExchangeGold(bean.data);
				}else if (bean.data.handleName.equals("getUserInfo")) {
					getUserInfo(bean.data);
				}else if (bean.data.handleName.equals("weixin")) {
					// Only the four submit actions show a progress dialog; onReveive or onFile
					// dismisses it.
					startProgress();
					exchangeWeixin(bean.data);
				}else if (bean.data.handleName.equals("checkCode")) {
					startProgress();
					checkCode(bean.data);
				}else if (bean.data.handleName.equals("mchpay")) {
					startProgress();
					getMchpay(bean.data);
				}else if (bean.data.handleName.equals("alipay")) {
					startProgress();
					apiPay(bean.data);
				}
			}
			
			@JavascriptInterface
			public void pushWebView(String data){
				Constants.print(LOG_TAG, "-----pushWebview from js-----", data);
				// 得到网页传回的json
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String htmlPageName = bean.data.htmlPageName;
				if (htmlPageName.equals("attention.html")) {
					Intent intent = new Intent(getApplicationContext(),StaticWebViewActivity.class);
					intent.putExtra("html_url", "attention.html");
					startActivity(intent);
				}else if (htmlPageName.equals("exchange_success.html")) {
					Intent intent = new Intent(getApplicationContext(),StaticWebViewActivity.class);
					intent.putExtra("html_url", "exchange_success.html");
					startActivity(intent);
				}else if (htmlPageName.equals("exchange_fail.html")) {
					Intent intent = new Intent(getApplicationContext(),StaticWebViewActivity.class);
					intent.putExtra("html_url", "exchange_fail.html");
					startActivity(intent);
				}else if (htmlPageName.equals("exchange_record.html")) {
					finish();
				}
			}
			
			@JavascriptInterface
			public void jumpToPage(String data){
				Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
				// 得到网页传回的json
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String handleName = bean.data.handleName;
				if (handleName.equals("baiduStatistics")) {
					String id = bean.data.id;
					String label = bean.data.label;
					// Only the id is sent to MobclickAgent; the label is just logged.
					MobclickAgent.onEvent(ExchangeZfbActivity.this, id);
					Constants.print(LOG_TAG, "统计的事件id和标签", "id=="+id+";"+"label=="+label);
				}else if (handleName.equals("SafeCodePageShow")) {
					// The dialog is shown through the fragment manager, so it is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							varify();
						}
					});
					
				}else if (handleName.equals("jumpToRootPage")) {
					goMainView();
				}
			}
			
			@JavascriptInterface
			public void popWebView(String data){
				Constants.print(LOG_TAG, "popWebView 返回的值：", data);
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String htmlPageName = bean.data.htmlPageName;
				String popMethod = bean.data.popMethod;
				if (popMethod.equals("popViewController")) {
					finish();
				}
			}
			
			@JavascriptInterface
			public void nativeInfo(String data){
				nativeInfoFromjs(data, layout_back, tv_title);
			}
			
			@JavascriptInterface
			public void storeData(String data){
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String storeName = bean.data.storeName;
				Constants.print(LOG_TAG, "-----保存的名字-----", storeName);
				if (storeName.equals("successInfo")) {
					Member member=new Member();
					member.setCreate_time(bean.data.storeObject.create_time);
					member.setPay_account(bean.data.storeObject.pay_account);
					member.setAccount(bean.data.storeObject.account);
					member.setWeixinName(bean.data.storeObject.WeixinName);
					member.setNickname(bean.data.storeObject.nickname);
					String storejson=GsonUtill.setObjectToJSON(member);
					sharePrefUitl.saveStringData(bean.data.storeName, storejson);
				} else if (storeName.equals("regesiterPhoneSave")) {
					Member member=new Member();
				}
			}
		}, "jsToAndroid");
		
	}
	
	/**
	 * Opens MainActivity and finishes this activity, so back does not return to the exchange page.
	 */
	public void goMainView() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	/**
	 * Sends mCode together with the device UUID. The reply comes back as VARIFY_NUMBER_ACTION and
	 * is passed to the page callback for bean.handleName.
	 */
	private void checkCode(JsToAndroidData.JsData bean) {
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("vuuid", Constants.getUUID(this));
		paramsUtill.add("vcode", mCode);
		paramsUtill.add("vtype", "2");
		netWorkUtill1_6.varifyNumer_2(paramsUtill.getParams(), this, bean.handleName);
		Constants.print(LOG_TAG, "检验验证码的路径:", Constants1_6.VARIFY_NUMBER_URL+paramsUtill.getApandParams());
	}
	
	/**
	 * Shows the code dialog. On success the code is stored in mCode for later requests and also
	 * handed to the page's getSafeCode callback. On failure nothing happens, so mCode keeps its
	 * previous value.
	 */
	private void varify(){
		VerifyNumerDialogFragment verifyNumerDialogFragment=new VerifyNumerDialogFragment();
		verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
			
			@Override
			public void onsuccess(String varifyCode) {
				mCode = varifyCode;
				webView.loadUrl("javascript:registerCallbacks['getSafeCode']('" + varifyCode + "')");
			}
			
			@Override
			public void onFail() {
				
			}
		});
		verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
	}
	
	/**
	 * Requests gold exchange data using the page's uid, token, type and account. The reply returns
	 * as GET_EXCHANGE_GOLD_ACTION.
	 */
	private void getExchangeGold(JsToAndroidData.JsData bean) {
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("uid", bean.uid);
		paramsUtill.add("token", bean.token);
		paramsUtill.add("type", bean.type);
		paramsUtill.add("account", bean.account);
		networkUtill.getExchangeGold(paramsUtill.getParams(), this, bean.handleName);
	}
	
	/**
	 * Same as getExchangeGold but without account. The reply returns as
	 * GET_EXCHANGE_DETAIL_ACTION.
	 */
	private void getExchangeDetail(JsToAndroidData.JsData bean) {
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("uid", bean.uid);
		paramsUtill.add("token", bean.token);
		paramsUtill.add("type", bean.type);
		networkUtill.getExchangeDetal(paramsUtill.getParams(), this, bean.handleName);
	}
	
	/**
	 * Sends the saved code and the device UUID along with the uid and token. The reply returns as
	 * GET_UER_INFO_ACTION.
	 */
	private void getUserInfo(JsToAndroidData.JsData bean) {
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("uid", bean.uid);
		paramsUtill.add("token", bean.token);
		paramsUtill.add("vcode", mCode);
		paramsUtill.add("uuid", Constants.getUUID(this));
		networkUtill.getUserInfo(paramsUtill.getParams(), this, bean.handleName);
	}
	
	/**
	 * The three payout requests below share the uid, token, account, flag, vcode, vuuid and vtype
	 * parameters; only the endpoint and reply action differ. This one replies as
	 * EXCHANGE_WEIXIN_ACTION.
	 */
	private  void exchangeWeixin(JsToAndroidData.JsData bean){
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("uid", bean.uid);
		paramsUtill.add("token", bean.token);
		paramsUtill.add("account", bean.account);
		paramsUtill.add("flag", bean.flag);
		paramsUtill.add("vcode", mCode);
		paramsUtill.add("vuuid", Constants.getUUID(this));
		paramsUtill.add("vtype", "2");
		networkUtill.exchangeWeixin(paramsUtill.getParams(), this, bean.handleName);
		Constants.print(LOG_TAG, "weixin  url->", Constants.EXCHANGE_WEIXIN_URL+ paramsUtill.getApandParams());
	}
	
	/**
	 * Same parameters as exchangeWeixin, sent to the mchpay endpoint. The reply returns as
	 * EXCHANGE_MCHPAY_ACTION.
	 */
	private  void getMchpay(JsToAndroidData.JsData bean){
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("uid", bean.uid);
		paramsUtill.add("token", bean.token);
		paramsUtill.add("account", bean.account);
		paramsUtill.add("flag", bean.flag);
		paramsUtill.add("vcode", mCode);
		paramsUtill.add("vuuid", Constants.getUUID(this));
		paramsUtill.add("vtype", "2");
		networkUtill.getMchpay(paramsUtill.getParams(), this, bean.handleName);
		Constants.print(LOG_TAG, "getMchpay url->", Constants.EXCHANGE_MCHPAY_URL+ paramsUtill.getApandParams());
	}

	/**
	 * Adds username and aliaccount to the shared payout parameters. The reply returns as
	 * EXCHANGE_APIPAY_ACTION.
	 */
	private void apiPay(JsToAndroidData.JsData bean){
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("uid", bean.uid);
		paramsUtill.add("token", bean.token);
		paramsUtill.add("account", bean.account);
		paramsUtill.add("flag", bean.flag);
		paramsUtill.add("vcode", mCode);
		paramsUtill.add("username", bean.username);
		paramsUtill.add("aliaccount", bean.aliaccount);
		paramsUtill.add("vuuid", Constants.getUUID(this));
		paramsUtill.add("vtype", "2");
		networkUtill.apiPay(paramsUtill.getParams(), this, bean.handleName);
		Constants.print(LOG_TAG, "apiPay url->", Constants.EXCHANGE_APIPAY_URL+ paramsUtill.getApandParams());
	}

}
