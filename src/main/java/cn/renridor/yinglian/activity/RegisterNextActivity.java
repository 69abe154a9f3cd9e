/*
 * Hosts the second registration step: a WebView loads register_next.html and talks to native code
 * through a "jsToAndroid" bridge. When the page asks to register, the request payload is kept in
 * mData, location is started and an 8-second fallback is armed; whichever comes first sends the
 * register request, with location fields if a fix is present. The server reply reaches onReveive,
 * which hands the raw JSON through a Handler that rebuilds a reduced JSON object and passes it to
 * the page's registerCallbacks['register']. On code "0" it also stores the phone number and user,
 * sets push tags and records an analytics event.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.config.Config;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.CheckBean;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.RegisterJson;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.manager.MyActivityManager;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;

import com.amap.api.location.AMapLocation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class RegisterNextActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener {
    private WebView webView;
    private LinearLayout layout_back;
    private TextView tv_title;
    /**
     * Used only by the result handler's logs; every other log line uses the inherited LOG_TAG.
     */
    private String TAG = "注册第二步";
    /**
     * False from the start of a register attempt until register() is about to send; volatile
     * because bridge methods run on a WebView thread while location and timeout callbacks read it
     * elsewhere.
     */
    private volatile boolean isDologin = false;
    /**
     * Payload of the latest "register" request from the page, read later by register() from either
     * the location callback or the timeout.
     */
    private volatile JsToAndroidData.JsData mData;
    private String device;
    private String systemVersion;
    /**
     * Set when the request is built, but copied to Constants.PHONE_NUMBER only after the server
     * answers with code "0".
     */
    private String phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initLoadingView(R.id.act_webview_loadingView);
        // Puts this screen on the shared stack so finishAllActivity in jumpToPage closes it
        // together with earlier screens.
        MyActivityManager.getInstance().pushOneActivity(this);
        initView();
        // The bridge is added before loadUrl so the page can call jsToAndroid while it loads.
        initWebViewMethods();


        webView.loadUrl(Constants.BASE_HTML + "register_next.html");
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webview);
        layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        initWebViewArgs(webView);
        initWebViewClient(webView);

        // Sent to the server as phoneType and SystemVersion.
        device = Build.DEVICE;
        systemVersion = Build.VERSION.RELEASE;
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread, where webView.loadUrl must be called.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("registerjson");

            String jsonresult = "";
            try {
                // If result is missing or malformed the exception is caught below and jsonresult
                // stays empty, so the page still gets a callback, with an empty string.
                RegisterJson bean = GsonUtill.getObejctFromJSON(result, RegisterJson.class);

                //{uid:'' ,token:'',headImg:'',nickname:'',DND:""}
                JSONObject jsonObject = new JSONObject();
                // Only error, msg and five chosen data fields are passed on; other fields of the
                // server reply are dropped.
                jsonObject.put("error", bean.error);
                jsonObject.put("msg", bean.msg);

                // With no data object the "data" key is left out entirely.
                if (bean.data != null) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("uid", bean.data.uid);
                    jsonObject2.put("token", bean.data.token);
                    jsonObject2.put("headImg", bean.data.headImg);
                    jsonObject2.put("nickname", bean.data.nickname);
                    jsonObject2.put("DND", bean.data.DND);

                    jsonObject.put("data", jsonObject2);
                }
                jsonresult = jsonObject.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            //转义后放进js的单引号字符串
            String escaped = jsonresult.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:registerCallbacks['register']('" + escaped + "')");//把返回结果传给js;
            Constants.print(TAG, "注册接口返回的结果：", result);
            Constants.print(TAG, "注册接口走成功了", "把值传给js");

        }
    };

    @Override
    public void onReveive(int action, String code, String msg, Object data, String handleName) {
        // Error codes are checked before the action switch, for every action.
        stopProgressDialog();
        checkErrorCode(code, msg);
        switch (action) {
            case NetWorkUtill.REGISTER_ACNTION:
                CheckBean checkBean = (CheckBean) data;

                // The result goes through the handler so the WebView call happens on the main
                // thread.
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("registerjson", checkBean.getJsonStr());
                message.setData(bundle);
                handler.sendMessage(message);

                // Local saving, push tags and the event happen only on success; the page gets the
                // result in every case.
                if (code.equals("0")) {
                    Constants.PHONE_NUMBER = phoneNumber;

                    //保存用户信息到本地
                    UserBean userBean = (UserBean) checkBean.getData();
                    // Relies on the CheckBean holding a UserBean for the register action.
                    sharePrefUitl.saveUserTolocal(userBean);

                    //设置推送标签
                    intPushTags();

                    //统计事件
                    MobclickAgent.onEvent(this, "1");

                }
                break;
        }
    }

    /**
     * 默认设置tag
     */
    private void intPushTags() {
        // Builds ten tags: Send, Send23 and Send0 to Send7 (the loop is inclusive of 7); when
        // Config.ONLINE is false each gets the "test_" prefix, e.g. test_Send3.
        Set<String> sets = new HashSet<String>();
        String head = "";
        if (!Config.ONLINE) head = "test_";
        sets.add(head + "Send");
        sets.add(head + "Send23");

        for (int i = 0; i <= 7; i++) {
            sets.add(head + "Send" + i);
        }
        JPushInterface.setTags(this, sets, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> strings) {
                // The callback only logs the tag set that came back.
                Constants.print(LOG_TAG, "注册的时候设置标签的回调接口返回的参数", strings.toString() + "");
            }
        });
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        stopProgressDialog();
        // Network failure path: closes the progress dialog and shows the failure object's text.
        showToast(data.toString());
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Retrying from the loading view adds the bridge again under the same name.
        initWebViewMethods();
    }

    private void initWebViewMethods() {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void readData(String data) {
                jsReadDataFromLocal(data, webView);
            }

            @JavascriptInterface
            public void requsetServer(String data) {//请求注册
                Constants.print(LOG_TAG, "-----requestServer from js-----", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                // Only handleName "register" starts an attempt; other names are ignored.
                if (bean.data.handleName.equals("register")) {
                    startProgress();
                    // mData is set and isDologin cleared before location and the timeout start, so
                    // whichever fires first sees this attempt's data.
                    mData = bean.data;
                    isDologin = false;
                    startLocation();
                    observeLocation();
                }
            }

            @JavascriptInterface
            public void pushWebView(String data) {
                Constants.print(LOG_TAG, "-----pushWebview from js-----", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String htmlPageName = bean.data.htmlPageName;

            }

            @JavascriptInterface
            public void jumpToPage(String data) {
                Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String handleName = bean.data.handleName;

                // Sends an analytics event with the page-supplied id; the label is only logged.
                if (handleName.equals("baiduStatistics")) {
                    String id = bean.data.id;
                    String label = bean.data.label;
                    MobclickAgent.onEvent(RegisterNextActivity.this, id);
                    Constants.print(LOG_TAG, "统计的事件id和标签", "id==" + id + ";label==" + label);

                } else if (handleName.equals("jumpToFirstPage")) {//跳转到首页
                    // Opens the main screen, then closes every stacked activity and this one, so
                    // Back does not return to registration.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    MyActivityManager.getInstance().finishAllActivity();
                    finish();

                } else if (handleName.equals("jumpPersionInfor")) {

                    Intent intent = new Intent(getApplicationContext(), PersonInfoAct.class);
                    // Tells the profile screen it was opened straight after registering.
                    intent.putExtra("isFromRegister", true);
                    startActivity(intent);

                    MyActivityManager.getInstance().finishAllActivity();
                    finish();
                }
            }

            @JavascriptInterface
            public void nativeInfo(String data) {
                nativeInfoFromjs(data, layout_back, tv_title);
            }

            @JavascriptInterface
            public void storeData(String data) {
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String storeName = bean.data.storeName;
                Constants.print(LOG_TAG, "-----保存的名字-----", storeName);

                // For "userInfo", uid and token are also saved under their own keys, and a Member
                // JSON with uid, token and phone is saved under the store name.
                if (storeName.equals("userInfo")) {
                    Member member = new Member();
                    member.setUid(bean.data.storeObject.uid);
                    member.setToken(bean.data.storeObject.token);
                    member.setUserPhone(bean.data.storeObject.userPhone);

                    sharePrefUitl.saveStringData(Constants.USER_ID, bean.data.storeObject.uid);
                    sharePrefUitl.saveStringData(Constants.USER_TOKEN, bean.data.storeObject.token);


                    String storejson = GsonUtill.setObjectToJSON(member);
                    sharePrefUitl.saveStringData(bean.data.storeName, storejson);
                    Constants.print(LOG_TAG, "点击登录时保存的userinfo信息", sharePrefUitl.getStringData(bean.data.storeName, null));

                } else if (storeName.equals("regesiterPhoneSave")) {
                    Member member = new Member();
                    member.setRegisterPhoneNum(bean.data.storeObject.registerPhoneNum);
                    String storejson = GsonUtill.setObjectToJSON(member);
                    sharePrefUitl.saveStringData(bean.data.storeName, storejson);

                } else if (storeName.equals("LastLoginedPhoneNum")) {
                    Member member = new Member();
                    member.setLastLoginedPhone(bean.data.storeObject.LastLoginedPhone);
                    String storejson = GsonUtill.setObjectToJSON(member);
                    sharePrefUitl.saveStringData(bean.data.storeName, storejson);
                    Constants.print(LOG_TAG, "第一次登陆保存到本地的手机号：" + storejson, "!!");
                }
            }
        }, "jsToAndroid");
    }

    /**
     * Builds the register request from the page's payload plus device values; location is
     * optional. Sets isDologin before sending, so both the timeout and later location callbacks
     * skip.
     */
    protected void register(JsToAndroidData.JsData data, AMapLocation aMapLocation) {
        phoneNumber = data.PhoneNumber;

        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("deviceType", data.deviceType);
        paramsUtill.add("PhoneNumber", data.PhoneNumber);
        paramsUtill.add("UUid", data.UUid);
        paramsUtill.add("Password", data.Password);
        paramsUtill.add("pushUserId", data.pushUserId);
        paramsUtill.add("pushChannelId", data.pushChannelId);

        paramsUtill.add("phoneType", device);
        paramsUtill.add("SystemVersion", systemVersion);
        paramsUtill.add("vcode", data.code);
        paramsUtill.add("vtype", "2");
        // App-side identifiers: a UUID from Constants and the installed version name.
        paramsUtill.add("vuuid", Constants.getUUID(this));
        paramsUtill.add("vname", getVersionName());

        // With no fix, CityName, LongitudeValue and LatitudeValue are omitted rather than sent
        // empty.
        if (aMapLocation != null) {
            paramsUtill.add("CityName", aMapLocation.getCity());
            paramsUtill.add("LongitudeValue", aMapLocation.getLongitude() + "");
            paramsUtill.add("LatitudeValue", aMapLocation.getLatitude() + "");
        }
        // This flag stops the timeout in observeLocation from sending a second request once this
        // one is under way; a new attempt from the page clears it.
        isDologin = true;

        // handleName is passed through so the reply can be routed back to the page's matching
        // callback.
        networkUtill.register(paramsUtill.getParams(), this, data.handleName);
        Constants.print(LOG_TAG, "register->url", Constants.REGISTER_URL);
    }

    /**
     * 监听定位是否成功，用到了handler
     */
    public void observeLocation() {
        // If this handler runs while isDologin is still false, no location callback has sent the
        // request yet, so it is sent without location and location is stopped.
        loading(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isDologin) {
                    register(mData, null);
                    stopLocation();
                }
            }
        }, 8000); //8秒
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // Only the first callback of an attempt registers, and location is then stopped. A null
        // callback still triggers registration without location.
        if (isDologin) {
            return;
        }
        // Location is stopped before registering in both branches, so no further fixes arrive for
        // this attempt.
        if (aMapLocation != null) {
            stopLocation();
            register(mData, aMapLocation);
        } else {
            stopLocation();
            register(mData, null);
        }

    }
}
