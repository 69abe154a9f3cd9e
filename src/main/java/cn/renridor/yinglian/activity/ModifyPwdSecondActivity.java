/*
 * Hosts password_modify_next.html, the second password step, in a WebView bridged to native code
 * through a "jsToAndroid" object. The page's requsetServer with "resetpass" sends a reset request.
 * The reply reaches onReveive as a CheckBean whose JSON is passed back to
 * registerCallbacks[handleName], and on code "0" the returned UserBean is saved locally. storeData
 * "userInfo" saves uid and token under their own keys as well as a Member JSON, and
 * "jumpToFirstPart" finishes this screen.
 */
package cn.renridor.yinglian.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.CheckBean;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ModifyPwdSecondActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener {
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
		webView.loadUrl(Constants.BASE_HTML+"password_modify_next.html");
	}
	
	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview);
		layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		initWebViewClient(webView);
		initWebViewArgs(webView);
	}

	@Override
	public void onReveive(int action, String code, String msg, Object data, String handleName) {
		stopProgressDialog();
		checkErrorCode(code, msg);
		switch (action) {
		case NetWorkUtill.RESET_PASSWORD_ACTION:
			// For this action the data object is a CheckBean. Its JSON text goes to the page, and
			// on success its data is used as a UserBean.
			CheckBean checkBean = (CheckBean) data;
			Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", checkBean.getJsonStr());
			// JSONObject.quote escapes the JSON so the page callback gets it as a single string
			// argument.
			webView.loadUrl("javascript:registerCallbacks['" + handleName + "'](" + JSONObject.quote(checkBean.getJsonStr()) + ")");
			if (code.equals("0")) {
				UserBean userBean = (UserBean) checkBean.getData();
				//存储用户数据
				sharePrefUitl.saveUserTolocal(userBean);
				Constants.print(LOG_TAG, "resetpass用户uid", userBean.getUid());
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onFile(int action, Object data) {
		// Unlike the first step, a failure here only dismisses the progress dialog, with no toast.
		super.onFile(action, data);
		stopProgressDialog();
	}
	
	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		// Registers the bridge object again when the loading view is tapped.
		initWebViewMethods();
	}
	
	private void initWebViewMethods(){
		webView.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void readData(String data) {
				jsReadDataFromLocal(data, webView);
			}
			
			@JavascriptInterface
			public void requsetServer(String data) {
				Constants.print(LOG_TAG, "-----requestServer from js-----", data);
				JsToAndroidData mData = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				// Only "resetpass" triggers a request; other handle names are ignored.
				if (mData.data.handleName.equals("resetpass")) {
					startProgress();
					resetpass(mData.data);
				}
			}
			
			@JavascriptInterface
			public void pushWebView(String data) {
				Constants.print(LOG_TAG, "-----pushWebview from js-----", data);
				JsToAndroidData mToAndroidData = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String htmlPageName = mToAndroidData.data.htmlPageName;
			}
			
			
			@JavascriptInterface
			public void jumpToPage(String data) {
				Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
				JsToAndroidData mData = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String handleName = mData.data.handleName;
				if (handleName.equals("baiduStatistics")) {
					String id = mData.data.id;
					String label = mData.data.label;
					// Only the event id is reported to MobclickAgent; the label is just logged.
					MobclickAgent.onEvent(ModifyPwdSecondActivity.this, id);
					Constants.print(LOG_TAG, "统计的事件id和标签", "id=="+id+";label=="+label);
				}else if (handleName.equals("jumpToFirstPart")) {
					// ModifyPwdFirstActivity already finished itself when it started this screen,
					// so finishing here returns to whatever screen lay beneath it.
					finish();
				}
			}
			
			@JavascriptInterface
			public void nativeInfo(String data) {
				nativeInfoFromjs(data, layout_back, tv_title);
			}
			
			@JavascriptInterface
			public void storeData(String data) {
				JsToAndroidData mData = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String storeName = mData.data.storeName;
				Constants.print(LOG_TAG, "-----保存的名字-----", storeName);
				// Only "userInfo" is stored; other store names are ignored.
				if (storeName.equals("userInfo")) {
					Member member = new Member();
					member.setUid(mData.data.storeObject.uid);
					member.setToken(mData.data.storeObject.token);
					member.setUserPhone(mData.data.storeObject.userPhone);
					// uid and token are saved under Constants.USER_ID and Constants.USER_TOKEN in
					// addition to the Member JSON saved under the store name below.
					sharePrefUitl.saveStringData(Constants.USER_ID, mData.data.storeObject.uid);
					sharePrefUitl.saveStringData(Constants.USER_TOKEN, mData.data.storeObject.token);
					String storejson = GsonUtill.setObjectToJSON(member);
					sharePrefUitl.saveStringData(mData.data.storeName, storejson);
					// Reads the saved JSON back from preferences for logging.
					Constants.print(LOG_TAG, "点击resetPassword保存的userinfo信息", sharePrefUitl.getStringData(mData.data.storeName, null));
				}
			}
			
		}, "jsToAndroid");
	}
	
	/**
	 * Unlike the first step, the verification code and push channel id both come from the page's
	 * data. Only vuuid comes from the device UUID and vname from the app version. The reply
	 * arrives in onReveive under RESET_PASSWORD_ACTION with handleName for the callback.
	 */
	private void resetpass(JsToAndroidData.JsData data) {
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.add("deviceType", data.deviceType);
		paramsUtill.add("PhoneNumber", data.PhoneNumber);
		paramsUtill.add("UUid", data.UUid);
		paramsUtill.add("Password", data.Password);
		paramsUtill.add("pushUserId", data.pushUserId);
		paramsUtill.add("pushChannelId", data.pushChannelId);
		paramsUtill.add("vcode", data.code);
		paramsUtill.add("vuuid", Constants.getUUID(this));
		paramsUtill.add("vtype", "2");
		paramsUtill.add("vname",getVersionName());
		networkUtill.resetpass(paramsUtill.getParams(), this, data.handleName);
	}
	
	
}
