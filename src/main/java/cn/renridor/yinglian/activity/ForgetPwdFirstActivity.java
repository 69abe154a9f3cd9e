/*
 * Runs the first step of password recovery. It loads password_retrieve.html into a WebView and
 * registers a jsToAndroid bridge that the page's scripts call. requsetServer routes each request
 * by handleName: sendcode and checkCode go through networkUtill, vcheckCode goes through
 * netWorkUtill1_6, and code is answered directly with a picture URL. Server replies arrive in
 * onReveive, which passes them to the page's registerCallbacks entry with the same handleName. The
 * picture code entered in the dialog is kept in mCode and shared by vCheckCode and storeData. A
 * pushWebView to password_retrieve_next.html opens ForgetPwdSecondActivity.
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
import cn.renridor.yinglian.manager.MyActivityManager;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.GsonUtill;

import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码1
 *
 */
public class ForgetPwdFirstActivity extends MyBaseWebviewActivity implements
        MyJsReceiveDataListener {
    /**
     * Post-incremented each time the code request builds a picture URL, so the first URL carries
     * time=0, the next time=1, and so on; each URL from one activity instance is therefore
     * distinct.
     */
    private int i;// 验证码图片地址的time参数，每次请求后递增
    private WebView webView;
    private LinearLayout layout_back;
    private TextView tv_title;
    private NetWorkUtill1_6 netWorkUtill1_6;
    /**
     * Set only in varify's onsuccess and null until then; vCheckCode sends it as vcode and
     * storeData copies it into the saved Member as safeCode.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initLoadingView(R.id.act_webview_loadingView);
        MyActivityManager.getInstance().pushOneActivity(this);
        netWorkUtill1_6=new NetWorkUtill1_6();
        initView();
        // Must follow initView, which assigns webView, and precede loadUrl so the jsToAndroid
        // object is registered before the page loads and its scripts start calling it.
        initWebViewMethods();// 初始化Webview方法

        webView.loadUrl(Constants.BASE_HTML + "password_retrieve.html");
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
        stopProgressDialog();
        // The reply is forwarded to the page whatever checkErrorCode finds, since no branch
        // depends on it; only the three actions below are handled, and any other action is dropped
        // once the dialog is closed.
        checkErrorCode(code, msg);
        if (action == NetWorkUtill.CHECK_CODE_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            // Calls the page's registerCallbacks entry named by handleName with the reply text;
            // escapeJs is applied because the text is placed inside a single-quoted string within
            // a javascript: URL.
            webView.loadUrl("javascript:registerCallbacks['" + handleName
                    + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill.SEND_CODE_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName
                    + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill1_6.VARIFY_NUMBER_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName
                    + "']('" + escapeJs(data.toString()) + "')");
        }
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        stopProgressDialog();
        // A failed request closes the progress dialog and shows a toast but sends nothing back to
        // the page, so the page's callback is not called.
        showToast("网络超时");
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Registers the bridge again after a tap on the loading view; the page is not reloaded in
        // this method.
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
                // Dispatches on handleName; each network branch opens a progress indicator that
                // onReveive or onFile later closes, and a name matching none of the four branches
                // is ignored.
                if(bean.data.handleName.equals("sendcode")){
                    startProgress();
                    sendcode(bean.data);// 请求验证码和重置密码的网址需要传递参数，
                }else if (bean.data.handleName.equals("checkCode")) {
                    startProgress();
                    checkcode(bean.data);//效验验证码
                }else if(bean.data.handleName.equals("code")){
                    // Built locally without a request: with i at 3 the URL ends in &time=3 and i
                    // becomes 4. vuuid is the same device UUID that vCheckCode later sends, so the
                    // picture and the check share one identifier.
                    String  url=Constants1_6.GET_VARIFY_PIC_URL + "?vuuid=" + Constants.getUUID(
                            ForgetPwdFirstActivity.this) + "&time=" + (i++);
                    Constants.print(LOG_TAG, "给js的验证码的地址", url);
                    // JavascriptInterface methods run on a WebView background thread, while
                    // WebView methods must be called on the UI thread, hence the post.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:registerCallbacks['" + bean.data.handleName
                                    + "']('" + url + "')");
                        }
                    });
                }else if(bean.data.handleName.equals("vcheckCode")){
                    startProgress();
                    vCheckCode(bean.data);//校验验证码
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void storeData(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
                        JsToAndroidData.class);
                String storeName = bean.data.storeName;
                Constants.print(LOG_TAG, "-----保存的名字-----", storeName);
                // Only forgetPhoneSave is written: uuid and phone come from the page, safeCode
                // comes from mCode, and the Member is saved as JSON under the storeName key; other
                // names are logged and dropped.
                if (storeName.equals("forgetPhoneSave")) {
                    Member member = new Member();
                    member.setUuid(bean.data.storeObject.uuid);
                    member.setSafeCode(mCode);
                    member.setForgetPhoneNum(bean.data.storeObject.forgetPhoneNum);
                    String storejson = GsonUtill.setObjectToJSON(member);
                    sharePrefUitl.saveStringData(bean.data.storeName,
                            storejson);

                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void pushWebView(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                Constants.print(LOG_TAG, "-----pushWebview from js-----", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
                        JsToAndroidData.class);
                // Only this page name opens the second step; any other name is ignored.
                if (bean.data.htmlPageName.equals("password_retrieve_next.html")) {//忘记密码
                    startActivity(new Intent(getApplicationContext(),
                            ForgetPwdSecondActivity.class));
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void jumpToPage(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
                        JsToAndroidData.class);
                String handleName = bean.data.handleName;
                // The event id is sent to MobclickAgent; label is only logged and is not sent.
                if (handleName.equals("baiduStatistics")) {// 友盟统计
                    String id = bean.data.id;
                    String label = bean.data.label;
                    MobclickAgent.onEvent(ForgetPwdFirstActivity.this, id);
                    Constants.print(LOG_TAG, "统计的事件id和标签", "id==" + id
                            + ";" + "label==" + label);

                }else if(handleName.equals("SafeCodePageShow")){//显示验证码
                  varify();
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void nativeInfo(String data) { // 该方法是供js调用，所以该方法是Js端调用的方法，不是直接在Java代码中调用的
                nativeInfoFromjs(data, layout_back, tv_title);
            }

        }, "jsToAndroid");
    }
    /*
	 * 获取Js端发送的验证码
	 */

    protected void checkcode(JsToAndroidData.JsData data) {
        // Sends the phone number and SMS code along with the app version; this activity is the
        // listener, and handleName travels with the request so onReveive can answer the same page
        // callback.
        GetParamsUtill paramsUtill=new GetParamsUtill();
        paramsUtill.add("PhoneNum",data.PhoneNum);
        paramsUtill.add("IdentifyCode",data.IdentifyCode);
        paramsUtill.add("vname",getVersionName());
        networkUtill.checkcode(paramsUtill.getParams(), this,
                data.handleName);
    }

    /**
     * 获取短信验证码
     * @param data
     */
    protected void sendcode(JsToAndroidData.JsData data) {
        // Key names follow the matching JsData fields, so this request uses PhoneNumber while
        // checkcode uses PhoneNum.
        GetParamsUtill paramsUtill=new GetParamsUtill();
        paramsUtill.add("PhoneNumber",data.PhoneNumber);
        paramsUtill.add("RequestType",data.RequestType);
        networkUtill.sendcode(paramsUtill.getParams(), this,
                data.handleName);
    }

    /**
     * 显示验证码
     */
    private void varify() {
        // On success the code is stored in mCode, a progress dialog is opened, and the code is
        // sent to the page's fixed getSafeCode callback.
        VerifyNumerDialogFragment verifyNumerDialogFragment=new VerifyNumerDialogFragment();
        verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
            @Override
            public void onsuccess(String code) {
                startProgressDialog();
                mCode=code;
                webView.loadUrl(
                        "javascript:registerCallbacks['getSafeCode']('"+ code
                                + "')");
            }

            @Override
            public void onFail() {

            }
        });
        verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
    }

    /**
     * 校验验证码
     * @param data
     */
    private void vCheckCode(JsToAndroidData.JsData data) {
        // Uses mCode from the dialog rather than the page data; vtype is fixed at 2, the same
        // value the reset request on the second page sends.
        GetParamsUtill paramsUtill=new GetParamsUtill();
        paramsUtill.add("vuuid",Constants.getUUID(this));
        paramsUtill.add("vcode",mCode);
        paramsUtill.add("vtype","2");
        netWorkUtill1_6.varifyNumer_2(paramsUtill.getParams(),this,data.handleName);
        Constants.print(LOG_TAG,"检验验证码的路径:",Constants1_6.VARIFY_NUMBER_URL+paramsUtill.getApandParams());

    }

}
