/*
 * Hosts the password_modify.html page in a WebView and connects it to native code through a
 * "jsToAndroid" JavaScript object. The page calls requsetServer with a handleName to ask for one
 * of three things: a login check, a picture verification code URL, or a code check. Native code
 * answers by calling registerCallbacks[handleName] in the page, either immediately or from
 * onReveive once the server replies. The safe code from VerifyNumerDialogFragment is kept in mCode
 * and reused by the login check, the code check and the stored "modifyPhoneSave" data. When the
 * page asks for password_modify_next.html, this screen starts ModifyPwdSecondActivity and finishes
 * itself.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.GsonUtill;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ModifyPwdFirstActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener{
	private static String LOG_TAG = "修改密码第一页";
	private WebView webView;
	private NetWorkUtill1_6 netWorkUtill1_6;
	/**
	 * Safe code from the verification dialog. It stays null until the dialog reports success, and
	 * every request that sends vcode reads it.
	 */
	private String mCode;
	/**
	 * Appended as the "time" query value of each picture code URL and incremented on each use, so
	 * successive URLs differ (time=0, time=1, ...).
	 */
	private int i=0;
	private LinearLayout layout_back;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initLoadingView(R.id.act_webview_loadingView);
		netWorkUtill1_6 = new NetWorkUtill1_6();
		initView();
		initWebViewMethods();
		webView.loadUrl(Constants.BASE_HTML + "password_modify.html");
	}
	
	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview);
		layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		initWebViewArgs(webView);
		initWebViewClient(webView);
	}

	@Override
	public void onReveive(int action, String code, String msg, Object data, String handleName) {
		stopProgressDialog();
		checkErrorCode(code, msg);
		if (action == NetWorkUtill.CHECK_LONGIN_ACTION) {
			// JSONObject.quote turns the raw reply into an escaped JavaScript string literal, so
			// the page callback receives the JSON text as one string argument.
			webView.loadUrl("javascript:registerCallbacks['" + handleName + "'](" + JSONObject.quote(data.toString()) + ")");
			if (code.equals("0")) {
				// The user data is saved only when the code is "0".
				dealWithNewUserInfo(data.toString());
			}
		}else if (action == NetWorkUtill1_6.VARIFY_NUMBER_ACTION) {
			Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
			webView.loadUrl("javascript:registerCallbacks['" + handleName + "'](" + JSONObject.quote(data.toString()) + ")");
		}
	}
	
	/**
	 * 根据返回的json，保存用户信息
	 * @param result
	 */
	private void dealWithNewUserInfo(String result) {
		// The "data" object of the reply is mapped to a UserBean and saved. A missing key or parse
		// failure is caught and logged, and then nothing is saved.
		UserBean bean = new UserBean();
		try {
			JSONObject jso = new JSONObject(result);
			String error = jso.getString("error");
			String msg = jso.getString("msg");
			bean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), UserBean.class);
			sharePrefUitl.saveUserTolocal(bean);
		} catch (Exception e) {
			Constants.log_i(LOG_TAG, "数据解析异常", "");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		showToast("网络超时");
	}
	
	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		// Registers the bridge object again when the loading view is tapped.
		initWebViewMethods();
	}
	
	private void initWebViewMethods(){
		// WebView calls these annotated methods on its own bridge thread rather than the UI
		// thread, which is why the picture URL reply below goes through runOnUiThread.
		webView.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void readData(String data) {
				jsReadDataFromLocal(data, webView);
			}
			
			@JavascriptInterface
			public void requsetServer(String data) {
				Constants.print(LOG_TAG, "-----requestServer from js-----", data);
				final JsToAndroidData mData = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				if (mData.data.handleName.equals("checklogin")) {
					startProgress();
					modifyPwd(mData.data);
				}else if (mData.data.handleName.equals("code")) {//获取图片验证码
					// Uses the same device UUID as vuuid that vCheckCode and modifyPwd send,
					// pairing the displayed picture with the later code check.
					final String url = Constants1_6.GET_VARIFY_PIC_URL+"?vuuid="+Constants.getUUID(ModifyPwdFirstActivity.this)+"&time="+(i++);
					Constants.print(LOG_TAG, "给js的验证码的地址", url);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							webView.loadUrl("javascript:registerCallbacks['" + mData.data.handleName + "']('" + url + "')");
						}
					});
					
				}else if (mData.data.handleName.equals("vcheckCode")) {
					startProgress();
					vCheckCode(mData.data);
				}
			}
			
			@JavascriptInterface
			public void pushWebView(String data) {
				Constants.print(LOG_TAG, "-----pushWebview from js-----", data);
				JsToAndroidData mToAndroidData = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				// Only this page name starts the second step; any other name is ignored.
				if (mToAndroidData.data.htmlPageName.equals("password_modify_next.html")) {
					startActivity(new Intent(getApplicationContext(), ModifyPwdSecondActivity.class));
					finish();
				}
			}
			
			
			@JavascriptInterface
			public void jumpToPage(String data) {
				Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
				JsToAndroidData mData = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String handleName = mData.data.handleName;
				if (handleName.equals("baiduStatistics")) {
					String id = mData.data.id;
					String label = mData.data.label;
					// Only the event id goes to MobclickAgent; the label is just logged.
					MobclickAgent.onEvent(ModifyPwdFirstActivity.this, id);
					Constants.print(LOG_TAG, "统计的事件id和标签", "id=="+id+";label=="+label);
				}else if (handleName.equals("SafeCodePageShow")) {
					varify();
				}
			}
			
			@JavascriptInterface
			public void nativeInfo(String data) {
				nativeInfoFromjs(data, layout_back, tv_title);
			}
			
			@JavascriptInterface
			public void storeData(String data) {
				JsToAndroidData mData = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				Member member = null;
				String storeName = mData.data.storeName;
				// Member stays null for any storeName other than these two, and the serialized
				// result is still saved under that name.
				if (storeName.equals("modifyPhoneSave")) {
					member = new Member();
					member.setUuid(mData.data.storeObject.uuid);
					// Stores the safe code captured from the dialog, not a value sent by the page.
					member.setSafeCode(mCode);
					member.setModifyPhoneNum(mData.data.storeObject.modifyPhoneNum);
				}else if (storeName.equals("userInfo")) {
					member = new Member();
					member.setUid(mData.data.storeObject.uid);
					member.setToken(mData.data.storeObject.token);
					member.setUserPhone(mData.data.storeObject.userPhone);
					member.setPortraiture(mData.data.storeObject.Portraiture);
					member.setUserName(mData.data.storeObject.UserName);
				}
				String storejson = GsonUtill.setObjectToJSON(member);
				sharePrefUitl.saveStringData(mData.data.storeName, storejson);
				Constants.print(LOG_TAG, "-----保存的名字:"+mData.data.storeName, storejson);
			}
			
		}, "jsToAndroid");
	}
	
	/**
	 * 弹出验证弹框
	 */
	private void varify() {
		VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
		verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
			
			@Override
			public void onsuccess(String code) {
				// Passes the code to the page's "getSafeCode" callback. The progress dialog
				// started here is dismissed by the next onReveive or onFile.
				startProgressDialog();
				mCode = code;
				webView.loadUrl("javascript:registerCallbacks['getSafeCode']('" +code+ "')");

			}
			
			@Override
			public void onFail() {
				
			}
		});
		verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
	}
	
	/**
	 * 修改密码
	 */
	private void modifyPwd(JsToAndroidData.JsData data) {
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.add("deviceType", data.deviceType);
		paramsUtill.add("PhoneNumber", data.PhoneNumber);
		paramsUtill.add("UUid", data.UUid);
		paramsUtill.add("Password", data.Password);
		paramsUtill.add("pushUserId", data.pushUserId);
		// Besides the page's fields, sends the JPush registration ID, this device's UUID, the
		// dialog's safe code, vtype "2" and the app version name. handleName is carried along so
		// onReveive can answer the right page callback.
		paramsUtill.add("pushChannelId", JPushInterface.getRegistrationID(this));
		paramsUtill.add("vuuid", Constants.getUUID(this));
		paramsUtill.add("vcode", mCode);
		paramsUtill.add("vtype", "2");
		paramsUtill.add("vname",getVersionName());
		networkUtill.checklogin_2(paramsUtill.getParams(), this, data.handleName);
	}
	
	/**
	 * 检查验证码
	 */
	private void vCheckCode(JsToAndroidData.JsData data) {
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.add("vuuid", Constants.getUUID(this));
		// Sends mCode, so this check needs the verification dialog to have succeeded first.
		paramsUtill.add("vcode", mCode);
		paramsUtill.add("vtype", "2");
		netWorkUtill1_6.varifyNumer_2(paramsUtill.getParams(), this, data.handleName);
		Constants.print(LOG_TAG, "检验验证码的路径:", Constants1_6.VARIFY_NUMBER_URL+paramsUtill.getApandParams());
	}
	

}
