/*
 * Runs the second step of password recovery by loading password_retrieve_next.html into a WebView
 * behind the same jsToAndroid bridge pattern as the first step. A resetpass request from the page
 * becomes a network call; onReveive returns the reply to the page's callback and, on code "0",
 * saves the returned user locally. The page can also store a userInfo record, report an analytics
 * event, or send jumpToLoginPage, which starts MainActivity and finishes the activities tracked by
 * MyActivityManager.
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
import cn.renridor.yinglian.domain.CheckBean;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.manager.MyActivityManager;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;

import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码
 *
 */
public class ForgetPwdSecondActivity extends MyBaseWebviewActivity implements
        MyJsReceiveDataListener {
    private WebView webView;
    private LinearLayout layout_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initLoadingView(R.id.act_webview_loadingView);
        MyActivityManager.getInstance().pushOneActivity(this);
        initView();
        // Registered before loadUrl so the bridge is in place when the page's scripts first run.
        initWebViewMethods();// 初始化Webview方法
        webView.loadUrl(Constants.BASE_HTML + "password_retrieve_next.html");
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webview);
        layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        initWebViewClient(webView); // 初始化WebviewClint
        initWebViewArgs(webView);// 初始化WebView的一些状态设置
    }

    @Override
    public void onReveive(int action, String code, String msg, Object data,
                          String handleName) {
        // Only RESET_PASSWORD_ACTION is handled; the data is cast to CheckBean, and its JSON text
        // goes to the page callback named by handleName before anything is stored.
        stopProgressDialog();
        checkErrorCode(code, msg);
        switch (action) {
            case NetWorkUtill.RESET_PASSWORD_ACTION:
                CheckBean checkBean = (CheckBean) data;
                Constants.print(LOG_TAG, handleName + "   服务器返回的结果：",
                        checkBean.getJsonStr());
                webView.loadUrl("javascript:registerCallbacks['" + handleName
                        + "']('" + escapeJs(checkBean.getJsonStr()) + "')");
                // Code "0" is the success case: the CheckBean payload is then cast to UserBean and
                // saved through sharePrefUitl, while any other code leaves local storage
                // untouched.
                if(code.equals("0")){
                    //返回成功之后
                    UserBean userBean= (UserBean) checkBean.getData();
                    sharePrefUitl.saveUserTolocal(userBean);
                    Constants.print(LOG_TAG,"resetpass用户uid",userBean.getUid());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        // On failure only the progress dialog is closed; the page gets no callback and no toast is
        // shown.
        stopProgressDialog();
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Re-registers the bridge after a tap on the loading view.
        initWebViewMethods();// 初始化Webview方法

    }

    /**
     * 初始化Webview方法
     */
    private void initWebViewMethods() {
        // 注册JS调用
        webView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void readData(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                jsReadDataFromLocal(data, webView);

            }

            @JavascriptInterface
            public void requsetServer(String data) {
                Constants.print(LOG_TAG, "-----requestServer from js-----", data);
                final JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
                        JsToAndroidData.class);
                // Only resetpass is sent; it opens the progress indicator that onReveive or onFile
                // closes, and other names are ignored.
                if (bean.data.handleName.equals("resetpass")) {
                    startProgress();
                    resetpass(bean.data);// 请求验证码和重置密码的网址需要传递参数，
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void pushWebView(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                Constants.print(LOG_TAG, "-----pushWebview from js-----", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
                        JsToAndroidData.class);
                String htmlPageName = bean.data.htmlPageName;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void jumpToPage(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
                        JsToAndroidData.class);
                String handleName = bean.data.handleName;
                if (handleName.equals("baiduStatistics")) {// 友盟统计
                    String id = bean.data.id;
                    String label = bean.data.label;
                    MobclickAgent.onEvent(ForgetPwdSecondActivity.this, id);
                    Constants.print(LOG_TAG, "统计的事件id和标签", "id==" + id
                            + ";" + "label==" + label);

                } else if (handleName.equals("jumpToLoginPage")) { // 跳转到登录界面
                    // Starts MainActivity, then finishes every activity tracked by
                    // MyActivityManager, which includes this one because onCreate pushed it, and
                    // also finishes this activity directly.
                    startActivity(new Intent(getApplicationContext(),
                            MainActivity.class));
                    MyActivityManager.getInstance().finishAllActivity();
                    finish();
                }

            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void nativeInfo(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                nativeInfoFromjs(data, layout_back, tv_title);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void storeData(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
                        JsToAndroidData.class);
                String storeName = bean.data.storeName;
                Constants.print(LOG_TAG, "-----保存的名字-----", storeName);
                // Only userInfo is stored: uid and token are written under their own USER_ID and
                // USER_TOKEN keys, and again, together with the phone, inside a Member saved as
                // JSON under the userInfo key.
                if (storeName.equals("userInfo")) {
                    Member member = new Member();
                    member.setUid(bean.data.storeObject.uid);
                    member.setToken(bean.data.storeObject.token);
                    member.setUserPhone(bean.data.storeObject.userPhone);
                    sharePrefUitl.saveStringData(Constants.USER_ID,
                            bean.data.storeObject.uid);
                    sharePrefUitl.saveStringData(Constants.USER_TOKEN,
                            bean.data.storeObject.token);
                    String storejson = GsonUtill.setObjectToJSON(member);
                    sharePrefUitl.saveStringData(bean.data.storeName,
                            storejson);
                    Constants.print(
                            LOG_TAG,
                            "点击登录时保存的userinfo信息",
                            bean.data.storeName);

                }

            }

        }, "jsToAndroid");
    }
    /**
     * 重置密码
     * @param data
     */
    private void resetpass(JsToAndroidData.JsData data) {
        // The page supplies the device type, phone, UUid, new password and code. pushChannelId
        // comes from the JPush registration id, and vuuid is the device UUID, the same identifier
        // the first page used for the picture code; vtype 2 matches that page's check.
        GetParamsUtill getParamsUtill = new GetParamsUtill();// Get方式参数设置
        getParamsUtill.add("deviceType", data.deviceType);
        getParamsUtill.add("PhoneNumber", data.PhoneNumber);
        getParamsUtill.add("UUid", data.UUid);
        getParamsUtill.add("Password", data.Password);
        getParamsUtill.add("pushChannelId",
                JPushInterface.getRegistrationID(this));
        // vcode is taken from the page's code field here, whereas the first page sent mCode.
        getParamsUtill.add("vcode",data.code);
        getParamsUtill.add("vuuid",Constants.getUUID(this));
        getParamsUtill.add("vtype","2");
        getParamsUtill.add("vname",getVersionName());
        networkUtill.resetpass(getParamsUtill.getParams(), this,
                data.handleName);
        // Logs only the base URL, not the parameters.
        Constants.print("忘记密码第二步", "resetpass url ->",Constants.RESET_PASSWORD_URL);
    }

}
