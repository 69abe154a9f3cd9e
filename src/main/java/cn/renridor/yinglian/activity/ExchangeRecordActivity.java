/*
 * Hosts a WebView that shows exchange_record.html and exposes a "jsToAndroid" bridge through which
 * the page asks for native work. For data requests the page passes a handleName; the matching
 * network call carries that name, and onReveive hands the reply back by calling
 * registerCallbacks[handleName] in the page. Sharing runs as a chain over shared fields:
 * jumpToPage stores rcid and the platform list, an optional verify dialog fills mCode, and the
 * share dialog sets shareType before startToShare posts to the server. The server's reply fills
 * wxShareBean, the chosen platform is shared through the Umeng SDK, and a successful share is
 * reported by goShareCallBack. The activity finishes when that report returns code "0".
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.dialog.ShareDialogFragment;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.WXShareBean;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.listener.ShareListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.MD5Util;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Network replies that carry a page handler name arrive in onReveive, while the share-related
 * replies without one arrive in onReceive.
 */
public class ExchangeRecordActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener {
    private static final String TAG = "ExchangeRecordActivity";
    private WebView webView;
    private LinearLayout layout_back;
    private TextView tv_title;
    /**
     * 友盟分享模块的用到的参数
     */
    private UMSocialService mController;
    /**
     * The listener is kept so that shareToPlatForm can unregister the one from the previous share
     * before it creates a new one.
     */
    private SocializeListeners.SnsPostListener mSnsPostListener;
    /**
     * This stays null until parseWxShareData succeeds on a MISSION_SHARE reply, and
     * prepareArgsToSharePlat reads it for every platform.
     */
    private WXShareBean wxShareBean;
    /**
     * The card id comes from the page's SharePageShow call and is sent, and signed, in both the
     * share request and the share callback.
     */
    private String rcid;
    /**
     * This is taken from wxShareBean.data.id and is the first field of the share callback's
     * signature string.
     */
    private String id;
    /**
     * The page supplies this list, and it is handed to ShareDialogFragment.setItemVisible to
     * choose which platform items are shown.
     */
    private List<Integer> platform_list;
    private  ShareDialogFragment fragment;
    /**
     * This fixed value is sent in both share requests and is part of both signature strings.
     */
    private String msid = "8";
    private final String LOG_TAG = "红包转账";
    //分享平台的标记   1：微信好友  2：微信朋友圈  3：QQ空间  4：微博
    private int shareType = -1;
    /**
     * This stays null unless the verify dialog succeeded, and it is sent as vcode by startToShare.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initLoadingView(R.id.act_webview_loadingView);
        // This must run before initWebViewMethods and loadUrl, because it assigns webView, which
        // both of them use.
        initView();
        initArgs();
        initWebViewMethods();
        // The page is only loaded once the bridge is registered, so its first scripts can already
        // call jsToAndroid.
        webView.loadUrl(Constants.BASE_HTML + "exchange_record.html");
        MobclickAgent.onEvent(this, "8_1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume after onCreate and on every return to the foreground, so the page
        // and its data requests run again each time, for example after ExchangeWXActivity closes.
        // The loading view is cleared by loadingSuccess in onReveive or by loadingErro in onFile.
        startLoading();
        webView.loadUrl(Constants.BASE_HTML + "exchange_record.html");
    }

    @Override
    public void initArgs() {
        super.initArgs();

        // closeToast turns off the SDK's own toasts, so only the messages shown by this activity
        // appear.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().closeToast();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, Constants.QQ_ZONE_APPID, Constants.QQ_ZONE_APPKEY);
        qZoneSsoHandler.addToSocialSDK();
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * 初始化View组件
     */
    @Override
    public void initView() {
        super.initView();
        webView = (WebView)findViewById(R.id.webview);
        layout_back = (LinearLayout)findViewById(R.id.btn_layout_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        initWebViewArgs(webView);
    }

    /**
     * 把服务器返回的结果回调给js
     * @param action  请求的接口
     * @param code   成功或者失败code码
     * @param msg    提示的信息
     * @param data    返回的数据
     * @param handleName js回调的方法名
     */
    @Override
    public void onReveive(int action, String code, String msg, Object data,String handleName) {
        // Every branch does the same thing: it logs the data and calls the page function
        // registered under handleName with the data as a quoted string. For example, handleName
        // "getUserInfo" and data {"n":"a'b"} become
        // javascript:registerCallbacks['getUserInfo']('{"n":"a\'b"}'). For any other action the
        // loading state is still cleared, but nothing is passed to the page.
        loadingSuccess();
        stopProgressDialog();
        checkErrorCode(code, msg);
        if (action == NetWorkUtill.GET_UER_INFO_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：",data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill.GET_UER_RECORDER_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：",data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        }else if(action == NetWorkUtill.GET_UER_EXCHAGES_ACTION){
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：",data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        }else if(action == NetWorkUtill.GET_CURRENT_TIME_ACTION){
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：",data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        }else if(action == NetWorkUtill.GET_EXCHANGE_DETAIL_ACTION){
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：",data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        }
    }

    // 转义后放入js单引号字符串中
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again. For a'b\c, the first step gives a'b\\c and the second gives a\'b\\c.
        // Doing the quote first would give a\\'b\\c, and that quote would then end the JS string
        // early.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onFile(int action, Object data) {
        // The error loading view that this shows leads back to onLoadingViewClick when it is
        // tapped.
        super.onFile(action, data);
        loadingErro();
        stopProgressDialog();
    }

    @Override
    public void onLoadingViewClick() {
        // This registers the bridge object again under the same name "jsToAndroid"; no page load
        // is started here.
        super.onLoadingViewClick();
        initWebViewMethods();
    }
    private void initWebViewMethods(){
        // The page calls each @JavascriptInterface method as jsToAndroid.name(...), and WebView
        // runs them on its own background thread, not on the main thread.
        webView.addJavascriptInterface(  new Object(){

            /**
             * 从本地获取数据
             * @param handleName 方法名
             */
            @JavascriptInterface
            public void readData(String handleName){
                Constants.print(LOG_TAG, "-------------readdata from js-----------",handleName);
                // Reading locally stored data for the page is handed to the base class, together
                // with the handler name and the WebView it answers on.
                jsReadDataFromLocal(handleName, webView);
            }

            /**
             * 向服务器发送请求，进行异步访问
             * @param jsonStr json字符串数据
             */
            @JavascriptInterface
            public void requsetServer(String jsonStr){
                Constants.print(LOG_TAG, "-----requestServer from js-----",jsonStr);
                // handleName both selects the request and names the page callback for the reply.
                // For that reason getUserRecode and getUserRecode2 make the same request, but
                // their replies reach different page functions. Only getCurrentTime shows a
                // progress dialog, and names that are not listed do nothing.
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(jsonStr, JsToAndroidData.class);
                if (bean.data.handleName.equals("getUserInfo")) {// 获取用户信息
                    getUserInfo(bean.data);
                }else if(bean.data.handleName.equals("getUserRecode")){//获得历史记录
                    getUserRecode(bean.data);
                }else if(bean.data.handleName.equals("getUserRecode2")){//获得历史记录
                    getUserRecode(bean.data);
                }else if(bean.data.handleName.equals("getCurrentTime")){//获得当前服务器的时间
                    startProgress();
                    getCurrentTime(bean.data);
                }else if (bean.data.handleName.equals("getUserExchange")){//获取兑换类型列表
                    getUserExchange(bean.data);
                }else if (bean.data.handleName.equals("getEXchangeDetail")){//获取兑换类型详情
                    getExchangeDetail(bean.data);
                }
            }


            /**
             * 根据H5页面的名字跳转到对应的界面
             * @param jsonStr json字符串数据
             */
            @JavascriptInterface
            public void pushWebView(String jsonStr){
                Constants.print(LOG_TAG, "-----pushWebview from js-----",jsonStr);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(jsonStr, JsToAndroidData.class);
                // Only these two page names open native activities; any other name is ignored.
                String htmlPageName = bean.data.htmlPageName;
                if (htmlPageName.equals("exchange_weixin.html")){//跳转到兑换微信界面
                    ExchangeRecordActivity.this.startActivity(new Intent(getApplicationContext(),ExchangeWXActivity.class));
                }else if (htmlPageName.equals("exchange_alipay.html")){//跳转到兑换支付宝的界面
                    ExchangeRecordActivity.this.startActivity(new Intent(getApplicationContext(), ExchangeZfbActivity.class));
                }
            }

            /**
             * 根据传递的方法名称进行统计或弹出分享
             * @param data json字符串数据
             */
            @JavascriptInterface
            public void jumpToPage(String data) {
                Constants.print(LOG_TAG, "-----jumpToPage from js-----",data);
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String handleName = bean.data.handleName;
                // The event is reported to MobclickAgent with its id only, and the label is just
                // logged.
                if(handleName.equals("baiduStatistics")){//事件统计
                    String id = bean.data.id;
                    String label = bean.data.label;
                    MobclickAgent.onEvent(ExchangeRecordActivity.this,id);
                    Constants.print(LOG_TAG,"统计的事件id和标签","id=="+id+";label=="+label);
                }else if (handleName.equals("SharePageShow")){//分享功能页面
                    Log.d(TAG, "可分享平台：" + bean.data.setSharingWay.size() + ";卡片的Rcid:" + bean.data.cardId+";iscode:"+bean.data.isCode);
                    rcid = bean.data.cardId;
                    platform_list = bean.data.setSharingWay;
                    // With isCode "0" the share dialog opens at once and mCode is left as it is.
                    // With "1", varify first obtains a code and then opens the same dialog. Any
                    // other value does nothing.
                    if (bean.data.isCode.equals("0")) {
                        sharePopWindow();
                    } else if (bean.data.isCode.equals("1")) {
                        varify();
                    }
                }
            }

            /**
             * 给js提供初始化时候的数据
             * @param data
             */
            @JavascriptInterface
            public void nativeInfo(String data) {
                // The base class answers the page's start-up query and uses the back button and
                // the title view passed in here.
                nativeInfoFromjs(data, layout_back, tv_title);
            }
        }, "jsToAndroid");
    }

    /**
     * 兑换详情
     * @param jsData
     */
    private void getExchangeDetail(JsToAndroidData.JsData jsData) {
        // Passing handleName through lets onReveive send the reply to the page function that asked
        // for it.
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.add("uid",jsData.uid);
        getParamsUtill.add("token",jsData.token);
        getParamsUtill.add("type",jsData.type);
        networkUtill.getExchangeDetal(getParamsUtill.getParams(),this,jsData.handleName);
        Constants.print("今日收益","getExchangeDetail url->",Constants.GET_EXCHANGE_DETAIL_URL+getParamsUtill.getApandParams());
    }

    /**
     * 可兑换列表
     * @param jsData
     */
    private void getUserExchange(JsToAndroidData.JsData jsData) {
        // Like the other page requests, only uid and token are sent, and the reply is routed back
        // under jsData.handleName.
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.add("uid",jsData.uid);
        getParamsUtill.add("token",jsData.token);
        networkUtill.getUserExchange(getParamsUtill.getParams(),this,jsData.handleName);
    }

    /**
     * 获得当前服务器的时间
     * @param jsData
     */
    private void getCurrentTime(JsToAndroidData.JsData jsData) {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.add("uid",jsData.uid);
        getParamsUtill.add("token",jsData.token);
        networkUtill.getCurrentTime(getParamsUtill.getParams(),this,jsData.handleName);
    }

    /**
     * 获取历史记录
     *
     * @param jsData
     */
    private void getUserRecode(JsToAndroidData.JsData jsData) {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.add("uid", jsData.uid);
        getParamsUtill.add("token", jsData.token);
        getParamsUtill.add("type",jsData.type);
        getParamsUtill.add("page", jsData.page);
        // The current millisecond count makes every request carry different parameters, even for
        // the same page of records.
        getParamsUtill.add("time",System.currentTimeMillis()+""); //时间戳
        networkUtill.getUserRcorder(getParamsUtill.getParams(), this, jsData.handleName);
        Constants.print(LOG_TAG,"getUserRecode_url", Constants.GET_USER_RECORDER_URL+getParamsUtill.getApandParams());
    }

    /**
     * 获取用户信息
     *
     * @param jsData
     */
    private void getUserInfo(JsToAndroidData.JsData jsData) {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.add("uid",jsData.uid);
        getParamsUtill.add("token",jsData.token);
        // Only uid and token from the page are sent; the logged URL is for tracing only.
        networkUtill.getUserInfo(getParamsUtill.getParams(), this, jsData.handleName);
        Constants.print("今日收益","getuserinfo url->",Constants.GET_USER_INFO_URL+getParamsUtill.getApandParams());
    }

    /**
     * 分享弹窗
     */
    protected void sharePopWindow() {
        // The blur radius of 15 and the down-scale factor of 5 are passed to the dialog as
        // arguments. Each platform item sets shareType to a value from 1 to 4, matching the
        // field's legend, and then calls startToShare; the dismiss button only closes the dialog.
        MobclickAgent.onEvent(ExchangeRecordActivity.this, "7_4");
        fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_blur_radius",15);
        args.putFloat("bundle_key_down_scale_factor",5);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        fragment.debug(false);
        fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_wx_dismiss:
                        fragment.dismiss();
                        break;
                    //分享到微信好友
                    case R.id.weixin_appmessage_layout:
                        fragment.dismiss();
                        shareType = 1;
                        // shareType must be set before startToShare, because it is sent as pf,
                        // signed, and later used by prepareArgsToSharePlat to choose the platform.
                        startToShare(mCode);
                        break;
                    //分享到微信朋友圈
                    case R.id.iv_wx_timeline_layout:
                        fragment.dismiss();
                        shareType = 2;
                        startToShare(mCode);
                        break;
                    //分享到QQ空间
                    case R.id.iv_qq_zone_layout:
                        fragment.dismiss();
                        shareType = 3;
                        startToShare(mCode);
                        break;
                    //分享到新浪微博
                    case R.id.iv_weibo_layout:
                        fragment.dismiss();
                        shareType = 4;
                        startToShare(mCode);
                        break;
                    default:
                        break;
                }
            }
        });
        // Items missing from platform_list are hidden before the dialog is shown.
        fragment.setItemVisible(platform_list);
        fragment.show(getFragmentManager(),"blur_sample");
    }

    /**
     * 分享平台要分享的参数准备
     * @param key_value_head
     */
    private void prepareArgsToSharePlat(int key_value_head) {
        // The switch runs on shareType and uses the wxShareBean that was just parsed. QQ Zone (3)
        // shares without starting a progress dialog. Weibo (4) goes through shareWeb instead of
        // shareToPlatForm, and its success listener calls goShareCallBack directly.
        switch (key_value_head) {
            case 1:// 分享到微信好友
                startProgress();
                shareToPlatForm(prepareWx(wxShareBean,mController));
                break;
            case 2:// 分享到微信朋友圈
                startProgress();
                // The new ImageView is only a target that lets the loader return a Bitmap. The
                // timeline share starts only in onLoadingComplete, after the icon has loaded.
                ImageLoader.getInstance().displayImage(wxShareBean.data.icon, new ImageView(this), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        stopProgressDialog();
                        showToast("分享失败");
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The bitmap has to be stored on the bean before prepareTimeLine reads it.
                        wxShareBean.data.shaBitmap = bitmap;
                        shareToPlatForm(prepareTimeLine(wxShareBean, mController));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        stopProgressDialog();
                        showToast("分享失败");
                    }
                });
                break;
            case 3:// 分享到QQ空间
                shareToPlatForm(prepareQQZone(wxShareBean,mController));
                break;
            case 4:// 新浪微博
                startProgress();
                shareWeb(wxShareBean, new ShareListener() {
                    @Override
                    public void onSuccess() {
                        showToast("分享成功");
                        goShareCallBack();
                    }

                    @Override
                    public void onFail() {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel() {
                        showToast("授权取消");
                    }
                });
                break;
            default:
                break;
        }
    }

    private void varify() {

        // On success the code is saved to mCode and the share dialog opens. onFail does nothing,
        // so the share chain stops there.
        VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
        verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
            @Override
            public void onsuccess(String data) {
                mCode = data;
                sharePopWindow();
            }

            @Override
            public void onFail() {
            }
        });
        verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
    }

    private void startToShare(String code) {
        // If checLogin returns null, only a toast is shown. Otherwise uid and token come from the
        // locally stored user.
        if(checLogin() == null){
            showToast("请登陆！");
        }else{
            RequestParams entity = new RequestParams();
            List<NameValuePair> lists = new ArrayList<NameValuePair>();
            lists.add(new BasicNameValuePair("uid", sharePrefUitl.getUserFromLocal().getUid()));
            lists.add(new BasicNameValuePair("msid", msid));
            lists.add(new BasicNameValuePair("token", sharePrefUitl.getUserFromLocal().getToken()));
            lists.add(new BasicNameValuePair("share", "0"));
            lists.add(new BasicNameValuePair("pf", shareType + ""));
            lists.add(new BasicNameValuePair("vcode", code));
            lists.add(new BasicNameValuePair("vuuid", Constants.getUUID(this)));
            lists.add(new BasicNameValuePair("vtype", "2"));
            lists.add(new BasicNameValuePair("rcid", rcid));
            lists.add(new BasicNameValuePair("tmnal", "2"));
            // The signature repeats the values that are sent: msid, pf, rcid, share "0" and tmnal
            // "2", then the key, all hashed with MD5. With msid "8", shareType 1 and rcid "R1",
            // the string is "8|1|R1|0|2|" followed by the key. Changing any of these body values
            // means changing this string to match.
            String Encrypted = msid + "|" + shareType + "|" + rcid + "|" + "0" + "|" + "2" + "|" + GetParamsUtill.ENCRYPT_KEY;
            lists.add(new BasicNameValuePair("EncryptedValue", MD5Util.getMD5Str(Encrypted)));
            entity.addBodyParameter(lists);
            startProgressDialog();
            networkUtill.wxShare(entity,this);
            // The token is masked as "***" in this log line.
            Constants.print("ExchangeRecordActivity", "sharecallback走的接口", Constants.MISSION_SHARE_URL + "?uid=" + checLogin().getUid() + "&token=" + "***" + "&tmnal="+"2"+"&msid=" + msid + "&pf=" + "1" + "&share=" + "0" + "&rcid=" + rcid + "&vcode=" + code + "&vtype="+"2"+"&vuuid" + Constants.getUUID(this) + "&EncryptedValue=" + MD5Util.getMD5Str(Encrypted));
        }

    }

    /**
     * 接收网络数据
     * @param action 请求网络的action
     * @param code 服务器返回的状态码
     * @param msg 服务器返回的msg
     * @param responseData 服务器返回的数据
     */
    @Override
    public void onReceive(int action, String code, String msg,
                          Object responseData) {
        // The progress dialog started by startToShare is closed here before the result is routed
        // by action.
        super.onReceive(action, code, msg, responseData);
        stopProgressDialog();
        if (action == NetWorkUtill.MISSION_SHARE_ACTION) {
            dealWithWXShareResult(code, msg, responseData);
        } else if (action == NetWorkUtill.MISSION_SHARE_CALLBACK_ACTION) {
            dealWithWXShareCallbackResult(code, msg, responseData);
        }
    }

    private void dealWithWXShareCallbackResult(String code, String msg, Object responseData) {
        // Code "0" means the share was recorded, and finish() then closes this activity.
        if (code.equals("0")) {
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }

    }

    private void dealWithWXShareResult(String code, String msg, Object responseData) {
        // On success the share data is parsed and the share for the current shareType begins. If
        // parsing throws, the exception is only printed, and wxShareBean and id keep their
        // previous values.
        if (code.equals("0")) {
            parseWxShareData(responseData.toString());
            prepareArgsToSharePlat(shareType);
        } else {
            showToast(msg);
        }

    }

    // 解析json串
    private void parseWxShareData(String result) {
        try {
            wxShareBean = (WXShareBean) GsonUtill
                    .getObejctFromJSON(result, WXShareBean.class);
            Constants.print(LOG_TAG, "wxShareBean", wxShareBean.toString());
            id = wxShareBean.data.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToPlatForm(SHARE_MEDIA platform) {
        // Removing the old listener means that a finished share reports through the newest
        // listener only.
        if (mSnsPostListener != null) {
            mController.unregisterListener(mSnsPostListener);
        }
        mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // Status 200 counts as success and starts the server callback. The progress dialog
                // is closed whatever the outcome.
                if (eCode == 200) {
                    goShareCallBack();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "分享失败");
                }
                stopProgressDialog();
            }
        };
        mController.postShare(this, platform, mSnsPostListener);
    }

    // 分享回调的接口
    private void goShareCallBack() {
        // uid and token here come from checLogin(), not from sharePrefUitl.
        RequestParams entity = new RequestParams();
        List<NameValuePair> lists = new ArrayList<NameValuePair>();
        lists.add(new BasicNameValuePair("uid",checLogin().getUid()));
        lists.add(new BasicNameValuePair("msid", msid));
        lists.add(new BasicNameValuePair("token", checLogin().getToken()));
        lists.add(new BasicNameValuePair("share", "0"));
        lists.add(new BasicNameValuePair("id", id));
        lists.add(new BasicNameValuePair("tmnal","2"));
        int sharePlatForm = shareType;
        lists.add(new BasicNameValuePair("rcid", rcid));
        lists.add(new BasicNameValuePair("pf", sharePlatForm + ""));
        // This signature starts with id and lists the fields in a different order from the one in
        // startToShare. For id "5", msid "8", pf 2 and rcid "R1", it is "5|8|2|R1|0|2|" followed
        // by the key.
        String Encrypted = id + "|" + msid + "|" + sharePlatForm + "|"  + rcid + "|" + "0" + "|" + "2" + "|" + GetParamsUtill.ENCRYPT_KEY;
        lists.add(new BasicNameValuePair("EncryptedValue", MD5Util.getMD5Str(Encrypted)));
        entity.addBodyParameter(lists);
        networkUtill.shareCallBack(entity,this);
        Constants.print("ExchangeRecordActivity", "sharecallback走的接口", Constants.MISSION_SHARE_CALLBACK_URL + "?uid=" + checLogin().getUid() + "&token=" + "***" + "&rcid=" + rcid + "&tmnal="+"2"+"&msid=" + msid + "&id=" + id + "&pf=" + sharePlatForm + "&share=" + "0"  + "&EncryptedValue=" + MD5Util.getMD5Str(Encrypted));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an SSO login returns, the result goes to the Umeng handler registered for that
        // request code, so that the SDK can complete the authorization it started. Request codes
        // with no handler are ignored.
        stopProgressDialog();
        // SSO授权回调
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode,resultCode, data);
        }
    }
}
