/*
 * Runs the WeChat cash-out web page and serves as its native bridge: the page calls methods on the
 * object registered as jsToAndroid, and the activity either answers at once or builds a request
 * for the server. Each server request carries the page's handleName, and onReveive sends the reply
 * back by calling registerCallbacks[handleName] in the page. A verification code typed into a
 * native dialog is kept in mCode and sent with the code check, user info, WeChat exchange and
 * mchpay requests. Those requests therefore expect the dialog to have succeeded first; until then
 * mCode is null.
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

public class ExchangeWXActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener {

    /**
     * Target for every reply and callback; it is also passed to jsReadDataFromLocal for reads the
     * page makes.
     */
    private WebView webView;
    /**
     * Title-bar views that nativeInfoFromjs changes when the page sends its native info.
     */
    private LinearLayout layout_back;
    private TextView tv_title;

    /**
     * Starts at 0 and only increases. It is appended to each verification picture URL as the time
     * parameter, so repeated requests never reuse a URL.
     */
    private int verifyPicIndex;
    /**
     * Last code the user entered in the verification dialog; null until the dialog's onsuccess
     * runs.
     */
    private String mCode;

    /**
     * Used only for the code check; all other requests go through the inherited networkUtill.
     */
    private NetWorkUtill1_6 netWorkUtill1_6;

    /**
     * setContentView must run before initLoadingView and initView, because both look up views in
     * that layout. The interface must be added before loadUrl so that the first page load already
     * sees jsToAndroid. netWorkUtill1_6 exists before any bridge call can reach checkCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initLoadingView(R.id.act_webview_loadingView);
        netWorkUtill1_6 = new NetWorkUtill1_6();
        initView();
        initWebViewMethods();
        // 提现页面的webView入口
        webView.loadUrl(Constants.BASE_HTML + "exchange_weixin.html");
    }

    /**
     * Sets the WebView fields that later bridge callbacks and onReveive depend on, then applies
     * the shared WebView settings.
     */
    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webview);
        layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        initWebViewArgs(webView);
    }

    /**
     * Called with the result of a request this activity started. For each handled action,
     * data.toString() goes into a single-quoted JavaScript call on the callback named handleName.
     * For example, a getUserInfo reply becomes
     * javascript:registerCallbacks['getUserInfo']('<escaped data>'). escapeJs runs on the text
     * first because it is placed inside quotes. checkErrorCode sees the code and message first,
     * but the data still goes to the page whatever it reports.
     */
    @Override
    public void onReveive(int action, String code, String msg, Object data, final String handleName) {
        // Stops the dialog that startProgress opened for weixin, checkCode and mchpay. Other
        // requests never open one.
        stopProgressDialog();
        checkErrorCode(code, msg);
        if (action == NetWorkUtill.GET_EXCHANGE_DETAIL_ACTION) {
            // Only the first four actions are logged; code-check and mchpay replies go to the page
            // without a log line.
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:" + "registerCallbacks['"
                    + handleName + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill.GET_EXCHANGE_GOLD_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:" + "registerCallbacks['"
                    + handleName + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill.GET_UER_INFO_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:" + "registerCallbacks['"
                    + handleName + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill.EXCHANGE_WEIXIN_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:" + "registerCallbacks['"
                    + handleName + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill1_6.VARIFY_NUMBER_ACTION) {
            webView.loadUrl("javascript:" + "registerCallbacks['"
                    + handleName + "']('" + escapeJs(data.toString()) + "')");
        }else if (action == NetWorkUtill.EXCHANGE_MCHPAY_ACTION) {
            webView.loadUrl("javascript:" + "registerCallbacks['"
                    + handleName + "']('" + escapeJs(data.toString()) + "')");
        }
        // Runs for every action, including ones that match no branch, so the loading view always
        // leaves its loading state after a reply.
        loadingSuccess();
    }

    /**
     * Failure path for requests: clears any progress dialog and shows the error state. The page
     * gets no callback, so its pending registerCallbacks entry is never called.
     */
    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        stopProgressDialog();
        loadingErro();
    }

    /**
     * Retrying re-adds the bridge object under the same name jsToAndroid, so the page still has a
     * single bridge. The WebView exposes an added object to JavaScript only from the next page
     * load.
     */
    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        initWebViewMethods();

    }

    /**
     * 把一些方法抽出来
     */
    private void initWebViewMethods() {
        // Android calls these @JavascriptInterface methods on a WebView background thread, not the
        // UI thread. Any step that touches the WebView or shows UI is therefore posted with
        // runOnUiThread.
        webView.addJavascriptInterface(new Object() {

                                           /**
                                            * 从本地读取数据
                                            *
                                            * @param data
                                            */
                                           @JavascriptInterface
                                           public void readData(String data) {
                                               jsReadDataFromLocal(data, webView);
                                           }

                                           /**
                                            * 向服务器发送请求
                                            *
                                            * @param data
                                            */
                                           @JavascriptInterface
                                           public void requsetServer(final String data) {
                                               Constants.print(LOG_TAG, "-----requestServer from js-----",
                                                       data);
                                               // Every bridge method parses its argument into a
                                               // JsToAndroidData and acts on the inner data object.
                                               // bean is final here so the Runnable below can read
                                               // it.
                                               final JsToAndroidData bean = GsonUtill.getObejctFromJSON(
                                                       data, JsToAndroidData.class);
                                               // handleName does two jobs: it picks the operation,
                                               // and it names the page callback the reply goes to.
                                               // A name that matches no branch is ignored, and the
                                               // page gets no reply.
                                               if (bean.data.handleName.equals("code")) {
                                                   // The url is built on the bridge thread with the
                                                   // current verifyPicIndex, which is sent as time so
                                                   // each picture request gets a distinct URL (time=0,
                                                   // then time=1, ...). The index is increased here,
                                                   // in the same step that reads it.
                                                   final String url = Constants1_6.GET_VARIFY_PIC_URL + "?vuuid=" + Constants.getUUID(ExchangeWXActivity.this) + "&time=" + verifyPicIndex++;
                                                   Constants.print(LOG_TAG, "给js的验证码的地址", url);
                                                   // loadUrl on the WebView must run on the UI thread,
                                                   // so the callback with the picture URL is posted
                                                   // there. The URL is not passed through escapeJs as
                                                   // the server replies are.
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           webView.loadUrl("javascript:" + "registerCallbacks['" + bean.data.handleName + "']('" + url + "')");
                                                       }
                                                   });
                                               } else if (bean.data.handleName.equals("getEXchangeDetail")) {
                                                   getExchangeDetail(bean.data);
                                               } else if (bean.data.handleName.equals("getExchangeGold")) {
                                                   getExchangeGold(bean.data);
                                               } else if (bean.data.handleName.equals("getUserInfo")) {
                                                   getUserInfo(bean.data);
                                               } else if (bean.data.handleName.equals("weixin")) {
                                                   // Only the code check, WeChat exchange and mchpay
                                                   // requests open a progress dialog first; onReveive
                                                   // or onFile closes it.
                                                   startProgress();
                                                   exchangeWeixin(bean.data);
                                               } else if (bean.data.handleName.equals("checkCode")) {
                                                   startProgress();
                                                   checkCode(bean.data);
                                               } else if (bean.data.handleName.equals("mchpay")) {
                                                   startProgress();
                                                   getMchpay(bean.data);
                                               }
                                           }

                                           /**
                                            * html5调用安卓，跳转出一个新的页面
                                            *
                                            * @param data
                                            */
                                           @JavascriptInterface
                                           public void pushWebView(String data) {
                                               Constants.print(LOG_TAG,
                                                       "-----pushWebview from js-----", data);
                                               JsToAndroidData bean = GsonUtill.getObejctFromJSON(
                                                       data, JsToAndroidData.class);
                                               // Three page names each open StaticWebViewActivity,
                                               // with the same name passed as the html_url extra.
                                               // exchange_record.html closes this screen instead,
                                               // and any other name does nothing.
                                               String htmlPageName = bean.data.htmlPageName;
                                               if (htmlPageName.equals("attention.html")) {
                                                   Intent intent = new Intent(
                                                           getApplicationContext(),
                                                           StaticWebViewActivity.class);
                                                   intent.putExtra("html_url", "attention.html");
                                                   startActivity(intent);
                                               } else if (htmlPageName.equals("exchange_success.html")) {
                                                   Intent intent = new Intent(
                                                           getApplicationContext(),
                                                           StaticWebViewActivity.class);
                                                   intent.putExtra("html_url", "exchange_success.html");
                                                   startActivity(intent);
                                               } else if (htmlPageName.equals("exchange_fail.html")) {
                                                   Intent intent = new Intent(
                                                           getApplicationContext(),
                                                           StaticWebViewActivity.class);
                                                   intent.putExtra("html_url", "exchange_fail.html");
                                                   startActivity(intent);
                                               } else if (htmlPageName
                                                       .equals("exchange_record.html")) {
                                                   finish();
                                               }
                                           }

                                           /**
                                            * 页面跳转
                                            *
                                            * @param data
                                            */
                                           @JavascriptInterface
                                           public void jumpToPage(String data) {
                                               Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
                                               JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                                               String handleName = bean.data.handleName;
                                               // baiduStatistics records the event under the given
                                               // id through MobclickAgent. The label is only
                                               // written to the log, not sent.
                                               if (handleName.equals("baiduStatistics")) {
                                                   String id = bean.data.id;
                                                   String label = bean.data.label;
                                                   MobclickAgent.onEvent(ExchangeWXActivity.this, id);
                                                   Constants.print(LOG_TAG, "统计的事件id和标签", "id==" + id + ";label==" + label);
                                               } else if (handleName.equals("SafeCodePageShow")) {
                                                   // Posted to the UI thread because varify creates and
                                                   // shows a DialogFragment.
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           varify();
                                                       }
                                                   });
                                               } else if (handleName.equals("jumpToRootPage")) {
                                                   goMainView();
                                               }
                                           }

                                           /**
                                            * 使webView从栈中移除
                                            *
                                            * @param data
                                            */
                                           @JavascriptInterface
                                           public void popWebView(String data) {
                                               Constants.print(LOG_TAG,
                                                       "popWebView 返回的值：", data);
                                               JsToAndroidData bean = GsonUtill.getObejctFromJSON(
                                                       data, JsToAndroidData.class);
                                               String htmlPageName = bean.data.htmlPageName;
                                               // The screen closes only when popMethod is
                                               // popViewController; any other value leaves it open.
                                               if (bean.data.popMethod.equals("popViewController")) {
                                                   finish();
                                               }
                                           }

                                           /**
                                            * 设置view中的一些属性
                                            *
                                            * @param data
                                            */
                                           @JavascriptInterface
                                           public void nativeInfo(String data) {
                                               nativeInfoFromjs(data, layout_back, tv_title);
                                           }

                                           /**
                                            * 存储一些数据
                                            *
                                            * @param data
                                            */
                                           @JavascriptInterface
                                           public void storeData(String data) {
                                               JsToAndroidData bean = GsonUtill.getObejctFromJSON(data,
                                                       JsToAndroidData.class);
                                               String storeName = bean.data.storeName;
                                               Constants.print(LOG_TAG, "-----保存的名字-----", storeName);
                                               // For successInfo, five fields of storeObject are
                                               // copied into a Member and stored as JSON under the
                                               // key successInfo. Fields of storeObject not copied
                                               // here are dropped.
                                               if (storeName.equals("successInfo")) {
                                                   Member member = new Member();
                                                   member.setCreate_time(bean.data.storeObject.create_time);
                                                   member.setPay_account(bean.data.storeObject.pay_account);
                                                   member.setAccount(bean.data.storeObject.account);
                                                   member.setWeixinName(bean.data.storeObject.WeixinName);
                                                   member.setNickname(bean.data.storeObject.nickname);
                                                   String storejson = GsonUtill.setObjectToJSON(member);
                                                   sharePrefUitl.saveStringData(bean.data.storeName,
                                                           storejson);
                                               } else if (storeName.equals("regesiterPhoneSave")) {
                                                   @SuppressWarnings("unused")
                                                   Member member = new Member();
                                               }
                                           }

                                       }
                , "jsToAndroid");
    }

    /**
     * finish after startActivity takes this screen off the back stack, so Back from the main
     * screen does not return to the cash-out page.
     */
    public void goMainView() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    /**
     * 检验验证码是否ok
     */
    private void checkCode(JsToAndroidData.JsData data) {
        // Sends the typed code with the same device UUID used in the picture URL, so the server
        // can match the code to the picture it served. vtype 2 is also sent by the WeChat and
        // mchpay exchanges. This activity is the listener, so a reply arrives in onReveive and
        // goes to the page under handleName.
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("vuuid", Constants.getUUID(this));
        paramsUtill.add("vcode", mCode);
        paramsUtill.add("vtype", "2");
        netWorkUtill1_6.varifyNumer_2(paramsUtill.getParams(), ExchangeWXActivity.this, data.handleName);
        // The logged URL is rebuilt from the same parameters for debugging; the request itself
        // uses getParams.
        Constants.print(LOG_TAG, "检验验证码的路径:", Constants1_6.VARIFY_NUMBER_URL + paramsUtill.getApandParams());
    }

    /**
     * 对话框
     */
    private void varify() {
        // A new dialog is made for each SafeCodePageShow, and the callback is set before show so
        // the entered code is never missed.
        VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
        verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
            @Override
            public void onsuccess(String code) {
                mCode = code;
                webView.loadUrl("javascript:" + "registerCallbacks['"
                        + "getSafeCode" + "']('" + escapeJs(code) + "')");
            }

            // Failure changes nothing: mCode keeps its earlier value, which may still be null, and
            // the page is not notified.
            @Override
            public void onFail() {

            }
        });
        verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
    }

    /**
     * 可提现元宝
     *
     * @param data
     */
    private void getExchangeGold(JsToAndroidData.JsData data) {
        // Asks for the balance that can be cashed out, using the page's uid, token, type and
        // account. The reply reaches the page through onReveive under GET_EXCHANGE_GOLD_ACTION.
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", data.uid);
        paramsUtill.add("token", data.token);
        paramsUtill.add("type", data.type);
        paramsUtill.add("account", data.account);
        networkUtill.getExchangeGold(paramsUtill.getParams(), ExchangeWXActivity.this, data.handleName);
    }

    /**
     * 申请提现的过程
     *
     * @param data
     */
    private void getExchangeDetail(final JsToAndroidData.JsData data) {
        // Same parameters as getExchangeGold without account. The data is final but only read
        // here.
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", data.uid);
        paramsUtill.add("token", data.token);
        paramsUtill.add("type", data.type);
        networkUtill.getExchangeDetal(paramsUtill.getParams(), ExchangeWXActivity.this, data.handleName);
    }

    // 获取微信用户信息
    private void getUserInfo(JsToAndroidData.JsData data) {
        // Unlike the exchange calls, the device id goes under the key uuid, not vuuid, and no
        // vtype is sent. mCode goes with it, so this request expects the dialog to have been
        // completed.
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", data.uid);
        paramsUtill.add("token", data.token);
        paramsUtill.add("vcode", mCode);
        paramsUtill.add("uuid", Constants.getUUID(this));
        networkUtill.getUserInfo(paramsUtill.getParams(), ExchangeWXActivity.this, data.handleName);
    }

    /**
     * 提现
     *
     * @param data
     */
    private void exchangeWeixin(JsToAndroidData.JsData data) {
        // The WeChat exchange sends the page's uid, token, account and flag. It also sends the
        // dialog code, device id and vtype 2 that checkCode uses, so the code the user entered is
        // checked again with this request.
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", data.uid);
        paramsUtill.add("token", data.token);
        paramsUtill.add("account", data.account);
        paramsUtill.add("flag", data.flag);
        paramsUtill.add("vcode", mCode);
        paramsUtill.add("vuuid", Constants.getUUID(this));
        paramsUtill.add("vtype", "2");
        networkUtill.exchangeWeixin(paramsUtill.getParams(), ExchangeWXActivity.this, data.handleName);
        Constants.print(LOG_TAG, "weixin  url->", Constants.EXCHANGE_WEIXIN_URL + paramsUtill.getApandParams());
    }

    /**
     * 实时兑换
     * @param data
     */
    private void getMchpay(JsToAndroidData.JsData data) {
        // Uses the same parameters as exchangeWeixin but a different request and URL; the reply
        // returns under EXCHANGE_MCHPAY_ACTION through onReveive.
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", data.uid);
        paramsUtill.add("token", data.token);
        paramsUtill.add("account", data.account);
        paramsUtill.add("flag", data.flag);
        paramsUtill.add("vcode", mCode);
        paramsUtill.add("vuuid", Constants.getUUID(this));
        paramsUtill.add("vtype", "2");
        networkUtill.getMchpay(paramsUtill.getParams(), ExchangeWXActivity.this, data.handleName);
        Constants.print(LOG_TAG,"getMchpay url->", Constants.EXCHANGE_MCHPAY_URL + paramsUtill.getApandParams());
    }
}
