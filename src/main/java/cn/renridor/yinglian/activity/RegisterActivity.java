/*
 * Hosts the register.html page in a WebView and exposes a "jsToAndroid" object that the page calls
 * with JSON strings, which are parsed into `JsToAndroidData`. Server requests are dispatched on
 * the `handleName` they carry. That name travels with the request, so `onReveive` can hand the raw
 * server result back to `registerCallbacks[handleName]` in the page. A slider verification dialog
 * puts its code in `mCode`. That code is then sent by the image-code check and saved with the
 * phone data when the page stores it. `requestTime` makes each verification image URL different
 * from the one before.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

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

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener {
    private WebView webView;
    /**
     * Set only when the verification dialog succeeds; it stays null before that.
     */
    private String mCode;//安全验证码
    /**
     * Starts at 0 and is added to the image URL as the "time" parameter. Each "code" request moves
     * it up, giving URLs with time=0, time=1, time=2 and so on.
     */
    private int requestTime;//图片验证码，用来区分是重新请求还是继续请求
    /**
     * Used only for the image-code check; the other requests go through the inherited
     * `networkUtill`.
     */
    private NetWorkUtill1_6 netWorkUtill1_6 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initLoadingView(R.id.act_webview_loadingView);
        MyActivityManager.getInstance().pushOneActivity(this);
        netWorkUtill1_6 = new NetWorkUtill1_6();
        initView();
        // The bridge is added before `loadUrl`, because an injected object becomes visible to
        // JavaScript only from the next page load onward.
        initWebViewMethods();
        webView.loadUrl(Constants.BASE_HTML + "register.html");
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webview);
        initWebViewArgs(webView);
        initWebViewClient(webView);
        ((RelativeLayout) findViewById(R.id.rl_webview_title)).setVisibility(View.GONE);
    }

    @Override
    public void onReveive(int action, String code, String msg, Object data, String handleName) {
        // Every response closes the progress dialog first, even one whose action matches no branch
        // below.
        stopProgressDialog();//停止进度条
        checkErrorCode(code, msg);
        if (action == NetWorkUtill.CHECK_CODE_ACTION) {
            Constants.print(LOG_TAG,handleName+"   服务器返回的结果：",data.toString());
            // The handler name and the result both pass through `jsString`, so each becomes a
            // quoted JavaScript string literal. For example, {"error":"0"} becomes
            // "{\"error\":\"0\"}".
            webView.loadUrl("javascript:registerCallbacks[" + jsString(handleName) + "](" + jsString(data.toString()) + ")");
        } else if (action == NetWorkUtill.SEND_CODE_ACTION) {//发送请求短信
            Constants.print(LOG_TAG,handleName+"   服务器返回的dendCode结果：",data.toString());
            // Before the result goes to the page, a dialog announcing a voice call is shown when
            // the response has error "0" and data "1".
            isShowPhoDialog(data.toString());
            webView.loadUrl("javascript:registerCallbacks[" + jsString(handleName) + "](" + jsString(data.toString()) + ")");
        }else if (action == NetWorkUtill1_6.VARIFY_NUMBER_ACTION){
            Constants.print(LOG_TAG,handleName+"   服务器返回的结果：",data.toString());
            webView.loadUrl("javascript:registerCallbacks[" + jsString(handleName) + "](" + jsString(data.toString()) + ")");
        }
    }

    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
    private void isShowPhoDialog(String data){
        // These defaults make the check below fail whenever parsing throws, including when either
        // key is missing.
        String error="-1";
        String data1="0";
        try {
            JSONObject jso = new JSONObject(data);
            error= jso.getString("error");
            data1= jso.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(error.equals("0")&&data1.equals("1")){
            showMsgDialog("请留意即将拨入的电话，将为您播报语音验证码");
        }
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        stopProgressDialog();//停止进度条
        // Any failed request shows the loading error view as well as a toast.
        loadingErro();
        showToast("网络不好，请检查网络链接！");
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Retrying re-registers the bridge under the same name; the page itself is not loaded
        // again here.
        initWebViewMethods();
    }

    private void initWebViewMethods() {
        webView.addJavascriptInterface(new Object() {
            /**
             * js给本地读取本地的数据,回调js
             */
            @JavascriptInterface
            public void readData(String data) {
                jsReadDataFromLocal(data, webView);//读取本地的数据
            }

            /**
             * js调用网络请求，回调js
             */
            @JavascriptInterface
            public void requsetServer(String data) {
                Constants.print(LOG_TAG, "-----requestServer from js-----", data);
                final JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                // Handler names other than these four are ignored.
                if (bean.data.handleName.equals("sendcode")) {//发送验证码
                    startProgress();
                    sendcode(bean.data);
                } else if (bean.data.handleName.equals("checkCode")) {//检验验证码
                    startProgress();
                    checkcode(bean.data);
                } else if (bean.data.handleName.equals("code")) {//取得验证码
                    // The URL uses the current `requestTime`, which is increased in the same step.
                    final String url = Constants1_6.GET_VARIFY_PIC_URL+"?vuuid="+Constants.getUUID(RegisterActivity.this)+"&time="+(requestTime++);
                    Constants.print(LOG_TAG, "给js的验证码的地址", url);
                    // Bridge methods run on a background thread, while WebView calls must be made
                    // on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:registerCallbacks[" + jsString(bean.data.handleName) + "](" + jsString(url) + ")");
                        }
                    });
                }else if (bean.data.handleName.equals("vcheckCode")){//图片验证码校验
                    startProgress();//开启网络请求的框
                    vCheckCode(bean.data);
                }
            }

            /**
             * js入栈,本地打开指定的
             */
            @JavascriptInterface
            public void pushWebView(String data) {
                Constants.print(LOG_TAG,"-----pushWebview from js-----", data);
                final JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String data2 = bean.data.htmlPageName;
                // Only these two page names open a screen; any other name is ignored.
                if(data2.equals("agreement.html")){
                    Intent intent = new Intent(getApplicationContext(), StaticWebViewActivity.class);
                    intent.putExtra("html_url",data2);
                    startActivity(intent);
                }else  if(data2.equals("register_next.html")){
                    startActivity(new Intent(getApplicationContext(), RegisterNextActivity.class));
                }
            }

            /**
             * js跳转指定页
             */
            @JavascriptInterface
            public void jumpToPage(String data){
                Constants.print(LOG_TAG,"-----jumpToPage from js-----", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String handleName = bean.data.handleName;
                // Only `id` is sent to the analytics event; `label` is only logged.
                if (handleName.equals("baiduStatistics")) {//注册时的统计
                    String id = bean.data.id;
                    String label = bean.data.label;
                    MobclickAgent.onEvent(RegisterActivity.this, id);
                    Constants.print(LOG_TAG, "统计的事件id和标签", "id==" + id + ";label==" + label);
                } else if (handleName.equals("SafeCodePageShow")) {//调用验证
                    varify();
                }
            }

            /**
             * 用于出跳web界面
             */
            @JavascriptInterface
            public void popWebView(String data) {
                Constants.print(LOG_TAG,"popWebView 返回的值：", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                // Both branches close the screen. "login.html" is checked first, so `popMethod` is
                // read only for other pages.
                if (bean.data.htmlPageName.equals("login.html")) {
                    finish();//关闭当前注册界面
                } else if (bean.data.popMethod.equals("popViewController")) {//回退至上一级界面，一般都是返回
                    finish();
                }
            }
            /**
             *  js存储数据
             */
            @JavascriptInterface
            public void storeData(String data) {
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String storeName = bean.data.storeName;
                Constants.print(LOG_TAG, "-----保存的名字-----", storeName);
                // Only this store name is saved. It is written as JSON holding the phone number,
                // the uuid and the current `mCode`, under the store name as key.
                if (storeName.equals("regesiterPhoneSave")) {
                    Member member=new Member();
                    member.setRegisterPhoneNum(bean.data.storeObject.registerPhoneNum);
                    member.setUuid(bean.data.storeObject.uuid);
                    member.setSafeCode(mCode);
                    String storejson = GsonUtill.setObjectToJSON(member);
                    sharePrefUitl.saveStringData(bean.data.storeName, storejson);
                }
            }
        }, "jsToAndroid");
    }

    /**
     * 导入滑动验证图片
     */
    private void varify() {
        // On success it keeps the code in `mCode`, opens the progress dialog and passes the code
        // to the page's getSafeCode callback. A failure does nothing, so the page is not told
        // about it.
        final VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
        verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
            @Override
            public void onsuccess(String code) {
                startProgressDialog();
                mCode = code;
                webView.loadUrl("javascript:registerCallbacks['getSafeCode'](" + jsString(code) + ")");
            }

            @Override
            public void onFail() {

            }
        });
        verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
    }

    /**
     * 校验图片验证码
     * */
    private void vCheckCode(final  JsToAndroidData.JsData data){
        // Sends the same device UUID that was used in the image URL, together with `mCode` and a
        // fixed vtype of "2". The answer comes back through the `VARIFY_NUMBER_ACTION` branch of
        // `onReveive` under the page's `handleName`.
        GetParamsUtill paramsUtill  = new GetParamsUtill() ;
        paramsUtill.add("vuuid",Constants.getUUID(RegisterActivity.this)) ;
        paramsUtill.add("vcode",mCode) ;
        paramsUtill.add("vtype","2") ;
        netWorkUtill1_6.varifyNumer_2(paramsUtill.getParams(),this,data.handleName);
        Constants.print(LOG_TAG, "检验验证码的路径:", Constants1_6.VARIFY_NUMBER_URL + paramsUtill.getApandParams());
        Constants.print("注册图片验证码", "code:",mCode);
    }

    /**
     * 注册校验验证码
     * */
    protected void checkcode(JsToAndroidData.JsData bean) {
        // Sends the phone number and code typed into the page together with the app version name.
        // The result returns through the `CHECK_CODE_ACTION` branch.
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("PhoneNum",bean.PhoneNum) ;
        paramsUtill.add("IdentifyCode",bean.IdentifyCode) ;
        paramsUtill.add("vname",getVersionName()) ;
        networkUtill.checkcode(paramsUtill.getParams(),this, bean.handleName);
        Constants.print(LOG_TAG, "发送语音验证码url", paramsUtill.getApandParams());
    }

    /**
     * 注册取得手机验证码
     * */
    protected void sendcode(JsToAndroidData.JsData bean) {
        // The URL is given to the constructor here, unlike the other requests. The result returns
        // through the `SEND_CODE_ACTION` branch, which may also show the voice-call dialog.
        GetParamsUtill paramsUtill = new GetParamsUtill(Constants. SEND_CODE_URL);
        paramsUtill.add("PhoneNumber",bean.PhoneNumber) ;
        paramsUtill.add("RequestType",bean.RequestType) ;
        paramsUtill.add("PlantType","1") ;
        networkUtill.sendcode(paramsUtill.getParams(),this, bean.handleName);
        Constants.print(LOG_TAG, "发送语音url", paramsUtill.getApandParams());
    }
}
