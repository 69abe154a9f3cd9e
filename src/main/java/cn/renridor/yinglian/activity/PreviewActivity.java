/*
 * Shows a task card's preview web page and lets a logged-in user share the task to WeChat friends,
 * WeChat moments, QQ Zone or Weibo. Tapping the share icon leads through a login check, an
 * optional "task sold out" alert and an optional verification-code dialog to the platform picker.
 * The picker sets shareType, and startToShare then sends a signed share request. Its reply,
 * delivered through onReceive, fills wxShareBean and id, and the social SDK posts the content. A
 * successful post triggers goShareCallBack, whose reply shows the outcome, broadcasts a card
 * refresh and closes the screen after one second.
 */
package cn.renridor.yinglian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseShareActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.dialog.ShareDialogFragment;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.ActCardDetailBean;
import cn.renridor.yinglian.domain.WXShareBean;
import cn.renridor.yinglian.fragment.ActMyCardFrag;
import cn.renridor.yinglian.listener.ShareListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;
import cn.renridor.yinglian.widget.CustomerAlertDialog;

import com.lidroid.xutils.http.RequestParams;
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
 * The share steps talk to each other through the fields shareType, mVCode, id and wxShareBean.
 * Each field must be set by an earlier step before a later step reads it.
 */
public class PreviewActivity extends BaseShareActivity {

    private WebView webView;
    private String url;
    /**
     * Stays -1 until a platform button is tapped. It then holds 1 to 4, and that value is sent as
     * "pf" in both requests and goes into both signatures.
     */
    private int shareType = -1;
    private WXShareBean wxShareBean;
    /**
     * Share-data id taken from the share response in parseWxShareData. goShareCallBack later sends
     * it back and uses it in its signature.
     */
    private String id;
    /** 用户输入的验证码 */
    private String mVCode = "";
    private ShareDialogFragment fragment;
    private ImageView shareIcon;
    /**
     * Defaults to -1 when the extra is missing, so only an explicit 0 brings up the sold-out alert
     * in onClick.
     */
    private int leftNumber;
    /**
     * Set in onDestroy. goShareCallBack checks it so that an SDK result arriving after the screen
     * is gone sends no callback request.
     */
    private Boolean isDesdroy = false;
    /**
     * Card passed in the intent. Its status, id, again, allowShare, code and platform decide the
     * share icon's visibility and which share steps run.
     */
    private ActCardDetailBean tempCardDetailBean;
    private LinearLayout root_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG_TAG = "PreviewActivity";
        setContentView(R.layout.activity_preview_layout);
        initArgs();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** SSO授权回调 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // The result is forwarded only when the SDK has a handler registered for this request
        // code. Other activity results are ignored here.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    UMSocialService mController;

    @Override
    public void initArgs() {
        super.initArgs();
        // With the default of -1, a caller that sends no "leftNumber" is treated as having tasks
        // left.
        leftNumber = getIntent().getIntExtra("leftNumber", -1);
        Bundle bundle = getIntent().getExtras();
        tempCardDetailBean = (ActCardDetailBean) bundle.getSerializable("tempCardDetailBean");

        /** 微信分享相关 */
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().closeToast();
        // 添加QQ空间平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                Constants.QQ_ZONE_APPID, Constants.QQ_ZONE_APPKEY);//QQ分享
        qZoneSsoHandler.addToSocialSDK();
        // Both WeChat handlers use the same app id. The second one is switched to moments with
        // setToCircle, so one SDK config covers both WeChat targets.
        UMWXHandler wxHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
        wxHandler.addToSocialSDK();
        // 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        if (bundle != null) {
            url = bundle.getString("pre_url");
            Constants.log_i(LOG_TAG, "预览地址", url);
            // For these preview URLs two query parameters are appended. For example, "...?msid=51"
            // becomes "...?msid=51&nowx=1&uid=<uid>", and the uid part is added only when a user
            // is logged in.
            if (url.contains("msid=51")) {
                url += "&nowx=1";
                if (checLogin() != null) {
                    url += "&uid=" + checLogin().getUid();
                }
            }
        }
    }

    private SocializeListeners.SnsPostListener mSnsPostListener;


    @Override
    public void initView() {
        super.initView();
        shareIcon = (ImageView) findViewById(R.id.act_card_detail_iv3);
        shareIcon.setOnClickListener(this);

        initLoadingView(R.id.act_preview_loadingView);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();

        // JavaScript starts enabled for the first page. After that, MyWebViewClient turns it on or
        // off for each URL.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        root_webview = (LinearLayout) findViewById(R.id.root_webview);

        RelativeLayout btn_layout_back = (RelativeLayout) findViewById(R.id.btn_layout_back);
        btn_layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Constants.log_i(LOG_TAG, "将要请求的预览地址", url);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);

        // Example: status "3" with id "12" shows the icon. If that card also has again "1" and
        // allowShare "0", the icon becomes GONE. Any other status, or id "51", makes it INVISIBLE,
        // which keeps its layout space.
        if (tempCardDetailBean.getStatus().equals("3") && !tempCardDetailBean.getId().equals("51")) {
            shareIcon.setVisibility(View.VISIBLE);
            if (tempCardDetailBean.getAgain().equals("1")
                    && tempCardDetailBean.getAllowShare().equals("0")) {
                shareIcon.setVisibility(View.GONE);
            }
        } else {
            shareIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its container before destroy() is called, and only then is
        // the destroyed flag raised.
        root_webview.removeView(webView);
        webView.destroy();
        isDesdroy = true;
    }

    private void beforeShowSharePop() {
        // Code "0" opens sharing directly and "1" first asks for a verification code. Any other
        // value does nothing.
        if (tempCardDetailBean.getCode().equals("0")) {
            goOpen();
        } else if(tempCardDetailBean.getCode().equals("1")) {
            varify();
        }
    }

    private void showMissionLimitAlert() {
        // Shown when leftNumber is 0. Confirming continues down the same path as a normal tap, and
        // cancelling only closes the dialog.
        CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
        builder.setTitle("赢联提示");
        builder.setMessage("抱歉，此任务已经被抢光，是否确定无偿分享?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                beforeShowSharePop();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 开始验证验证码
     */
    private void varify() {
        VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
        verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
            @Override
            public void onsuccess(String vcode) {
                // The code is kept in mVCode because startToShare reads it later, when a platform
                // is picked. onFail leaves the flow stopped at this dialog.
                PreviewActivity.this.mVCode = vcode;
                goOpen();
            }

            @Override
            public void onFail() {

            }
        });
        if (tempCardDetailBean.getId().equals("51") && tempCardDetailBean.getIsBind().equals("0")) {

        }
        verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
    }

    /**
     * 点击分享后开始效验是否允许分享 并开始分享
     */
    public void goOpen() {
        // Even after verification, allowShare "0" blocks sharing with a toast, so the picker never
        // opens.
        if (tempCardDetailBean.getAllowShare().equals("0")) {
            showToast("暂时不能执行此操作");
        } else {
            sharePopWindow();
        }
    }

    /**
     * 初始化分享弹出框
     */
    protected void sharePopWindow() {
        // 进入分享页面
        MobclickAgent.onEvent(this, "7_4");
        fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        // These arguments are the blur radius and the down-scale factor used by the dialog's
        // background blur.
        args.putInt("bundle_key_blur_radius", 15);
        args.putFloat("bundle_key_down_scale_factor", 5f);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        fragment.debug(false);
        fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform button dismisses the picker and stores its platform number before
                // startToShare runs. startToShare and the later response handlers all read
                // shareType, so the number must be set first. The dismiss button only closes the
                // picker.
                switch (v.getId()) {
                    case R.id.weixin_appmessage_layout:
                        fragment.dismiss();
                        shareType = 1;
                        // 微信好友(shareType = 1)
                        startToShare(mVCode);
                        break;
                    case R.id.iv_wx_timeline_layout:
                        fragment.dismiss();
                        shareType = 2;
                        // 朋友圈(shareType = 2)
                        startToShare(mVCode);
                        break;
                    case R.id.iv_qq_zone_layout:
                        fragment.dismiss();
                        shareType = 3;
                        // qq空间(shareType = 3)
                        startToShare(mVCode);
                        break;
                    case R.id.iv_weibo_layout:
                        fragment.dismiss();
                        shareType = 4;
                        // 新浪(shareType = 4)
                        startToShare(mVCode);
                        break;
                    case R.id.iv_wx_dismiss:
                        fragment.dismiss();
                        break;
                }
            }
        });

        // Platform icons are shown or hidden according to the card's platform value.
        fragment.setItemVisible(tempCardDetailBean.getPlatform());
        fragment.show(getFragmentManager(), "blur_sample");
    }

    private void startToShare(String vcode) {
        // This repeat-share analytics event is recorded before the login check, so it counts even
        // when no request is sent.
        if(tempCardDetailBean.getAgain().equals("1")){
            MobclickAgent.onEvent(this, "14_1");
        }
        if (checLogin() == null) {
            showToast("请登陆！");
        } else {
            RequestParams params = new RequestParams();
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("uid", checLogin().getUid()));
            list.add(new BasicNameValuePair("msid", tempCardDetailBean.getId()));
            list.add(new BasicNameValuePair("token", checLogin().getToken()));
            list.add(new BasicNameValuePair("share", "0"));
            list.add(new BasicNameValuePair("pf", shareType + ""));
            list.add(new BasicNameValuePair("vcode", vcode));
            list.add(new BasicNameValuePair("vuuid", Constants.getUUID(this)));
            list.add(new BasicNameValuePair("vtype", "2"));

            // The signature is an MD5 of "msid|pf|0|key". For example, card id "12" shared to
            // moments hashes "12|2|0|" followed by GetParamsUtill.ENCRYPT_KEY.
            String sha1Param = tempCardDetailBean.getId() + "|" + String.valueOf(shareType) + "|" + "0" + "|" + GetParamsUtill.ENCRYPT_KEY;
            String encryptValue = MD5Util.getMD5Str(sha1Param);
            list.add(new BasicNameValuePair("EncryptedValue", encryptValue));

            params.addBodyParameter(list);
            // The progress dialog opened here stays up while the share and callback requests run.
            // The result comes back through onReceive as MISSION_SHARE_ACTION.
            startProgressDialog();
            networkUtill.wxShare(params, this);
        }
    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        super.onReceive(action, code, msg, data);
        // Each network result is routed by action: the first share request goes to one handler and
        // the share callback to the other.
        if (action == NetWorkUtill.MISSION_SHARE_ACTION) {
            dealWithWXShareResult(code, msg, data);
        } else if (action == NetWorkUtill.MISSION_SHARE_CALLBACK_ACTION) {
            dealWithWXShareCallbackResult(code, msg, data);
        }
    }

    private void dealWithWXShareCallbackResult(String code, String msg, Object data) {
        stopProgressDialog();
        Constants.print(LOG_TAG, "成功走了shareCallback的回调了", "");
        // Only code "0" sets RESULT_OK. On failure, the result the caller receives is left
        // unchanged.
        if (code.equals("0")) {
            // 成功
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
        } else {
            Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        // Both refresh broadcasts are sent whether the callback succeeded or failed. This lets
        // card lists reload either way.
        sendBroadcast(new Intent("com.yinglian.refreshcard"));
        sendBroadcast(new Intent(ActMyCardFrag.REFRESH_CARD_ACTION));

        // 1秒后执行关闭Activity
        loading(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        }, 1000);
    }

    private void dealWithWXShareResult(String code, String msg, Object data) {
        // The JSON in data must be parsed first, because prepareArgsToSharePlat reads wxShareBean
        // and the callback later needs id. On a non-zero code, only the server message is shown.
        if (code.equals("0")) {
            parseWxShareData(data.toString());
            prepareArgsToSharePlat(shareType);
        } else {
            showToast(msg);
        }
    }

    private void shareToPlatForm(SHARE_MEDIA media) {
        // The listener is stored in a field and handed to postShare. A status code of 200 counts
        // as success and leads to the callback request. Any other code shows a toast and closes
        // the progress dialog.
        mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if (eCode == 200) {
                    goShareCallBack();
                } else {
                    ToastUtil.showToast(getApplicationContext(),
                            "分享失败");
                    stopProgressDialog();
                }
            }
        };

        mController.postShare(this, media, mSnsPostListener);
    }

    /**
     * 按平台类型开始分享
     * @param type
     * 平台类型(1 微信好友,2 微信朋友圈,3 qq空间,4 新浪微博)
     */
    private void prepareArgsToSharePlat(int type) {
        // The WeChat cases show a progress indicator before posting, but QQ Zone does not. Weibo
        // goes through shareWeb instead of postShare. Type values outside 1 to 4 do nothing.
        switch (type) {
            case 1:

                startProgress();
                shareToPlatForm(prepareWx(wxShareBean, mController));
                AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "share_wechart_friends");
                break;
            case 2:

                startProgress();
                shareToPlatForm(prepareTimeLine(wxShareBean, mController));
                AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "share_wechart_moments");
                break;
            case 3:

                shareToPlatForm(prepareQQZone(wxShareBean, mController));
                AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "share_qqzone");
                break;
            case 4:

                AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "share_weibo");
                // When the response carries a Weibo id, it is passed to shareWeb. Otherwise the
                // overload without it is used. Both paths handle success, failure and cancel in
                // the same way.
                if (!StringUtill.isEmpty(wxShareBean.data.weibo_id)) {
                    shareWeb(wxShareBean, new ShareListener() {

                        @Override
                        public void onSuccess() {
                            goShareCallBack();
                        }

                        @Override
                        public void onFail() {
                            showToast("分享失败");
                        }

                        @Override
                        public void onCancel() {
                            showToast("授权失败");
                        }
                    }, wxShareBean.data.weibo_id);
                } else {
                    shareWeb(wxShareBean, new ShareListener() {

                        @Override
                        public void onSuccess() {
                            goShareCallBack();
                        }

                        @Override
                        public void onFail() {
                            showToast("分享失败");
                        }

                        @Override
                        public void onCancel() {
                            showToast("授权失败");
                        }
                    });
                }
                break;
        }
    }

    /**
     * 调用三方平台回调
     */
    private void goShareCallBack() {
        // SDK listeners may fire after the activity is destroyed. In that case only a log line is
        // written and no request is sent.
        if (isDesdroy) {
            Constants.print(LOG_TAG, "sharecallback走的接口", "已经destroy了");
        } else {
            startProgressDialog();
            RequestParams params = new RequestParams();
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("uid", checLogin().getUid()));//用户唯一ID
            list.add(new BasicNameValuePair("msid", tempCardDetailBean.getId()));//任务ID
            list.add(new BasicNameValuePair("token", checLogin().getToken()));//token
            list.add(new BasicNameValuePair("share", "0"));
            list.add(new BasicNameValuePair("id", id));// 分享数据ID
            int sharePlatForm = shareType;
            list.add(new BasicNameValuePair("pf", sharePlatForm + ""));// 分享平台
            // This signature adds the share-data id in front, "id|msid|pf|0|key". For example, id
            // "88", card "12" and WeChat friends hash "88|12|1|0|" followed by the key.
            String sha1Param = id + "|" + tempCardDetailBean.getId() + "|" + String.valueOf(sharePlatForm) + "|" + "0" + "|" + GetParamsUtill.ENCRYPT_KEY;
            String encryptValue = MD5Util.getMD5Str(sha1Param);
            list.add(new BasicNameValuePair("EncryptedValue", encryptValue));
            params.addBodyParameter(list);
            // The reply arrives in onReceive as MISSION_SHARE_CALLBACK_ACTION, which closes the
            // progress dialog and the screen.
            networkUtill.shareCallBack(params, this);

            // This only prints the same values as a query string on the callback URL. The real
            // request sends them as body parameters.
            Constants.print(LOG_TAG, "sharecallback走的接口", Constants.MISSION_SHARE_CALLBACK_URL + "?uid=" + checLogin().getUid() + "&token=" + checLogin().getToken() + "&msid=" + tempCardDetailBean.getId() + "&id=" + id + "&pf=" + sharePlatForm + "&share=0&EncryptedValue=" + encryptValue);
        }
    }

    private void parseWxShareData(String result) {
        // The whole share response is kept for the platform-specific preparation. Its data id is
        // copied out because goShareCallBack needs it.
        wxShareBean = GsonUtill.getObejctFromJSON(result, WXShareBean.class);
        id = wxShareBean.data.id;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_card_detail_iv3:
                // A user who is not logged in is sent to the login screen, and nothing else
                // happens on that tap.
                if (checLogin() == null) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    if (leftNumber == 0) {
                        showMissionLimitAlert();
                    } else {
                        beforeShowSharePop();
                    }
                }
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // JavaScript is set for the new URL before it loads: off when the URL contains
            // "outside" and on otherwise. Returning true, together with loadUrl, keeps every link
            // inside this WebView.
            view.getSettings().setJavaScriptEnabled(!url.contains("outside"));
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 外部页面关闭js，其余页面开启js
            if (url.contains("outside")) {
                view.getSettings().setJavaScriptEnabled(false);
            } else {
                view.getSettings().setJavaScriptEnabled(true);
            }
            super.onPageFinished(view, url);
            // The loading view is cleared after each page finishes, matching startLoading in
            // onPageStarted.
            loadingSuccess();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // This runs for every page start, including links followed through
            // shouldOverrideUrlLoading, so the loading view reappears for each navigation.
            startLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
}
