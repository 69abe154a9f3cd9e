/*
 * Hosts the income-detail HTML page in a WebView and acts as its native bridge: the page calls the
 * jsToAndroid object to request server data, log statistics events, open card details or start
 * sharing. Server results go back by evaluating the page's registerCallbacks entry named by the
 * request's handleName. Sharing runs as a chain: a verification-code dialog, a share request that
 * fetches the share content, a platform picker, optional limit prompts, the SDK post, then a share
 * callback request signed with an MD5 value. msid is shared state set by the taskearn request and
 * reused by both share requests. shareType, set by the picker, selects both the SDK platform and
 * the pf code of the callback.
 */
package cn.renridor.yinglian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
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
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.widget.CustomerAlertDialog;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 卡片收益详情
 *
 */
public class TaskIncomeDetailActivity extends MyBaseWebviewActivity implements MyJsReceiveDataListener {

    private WebView webView;
    private LinearLayout layout_back;
    private TextView tv_title;
    private static final String TAG = "卡片收益详情";
    /**
     * Card id kept from the last taskearn request; it stays null until the page sends one, and
     * both share requests sign it.
     */
    private String msid;
    private SocializeListeners.SnsPostListener mSnsPostListener;
    /**
     * Social SDK service obtained in initArgs; the prepare methods set share content on it and
     * shareToPlatForm posts through it.
     */
    UMSocialService mController;

    private String mCode;
    /**
     * These four fields, plus id, are filled by parseWxShareData and read by the prepare methods
     * when a platform is chosen.
     */
    private String title;
    private String description;
    private String icon_url;
    private String share_url;
    
    private ShareDialogFragment fragment;
    /**
     * Platform picked in the share dialog, as 1, 2, 4 or 8; -1 until a choice is made.
     * goShareCallBack maps it to pf 1 to 4.
     */
    private int shareType = -1;
    private String id;
    /**
     * Platform list sent by the page with SharePageShow; it decides which picker items are
     * visible.
     */
    private List<Integer> platform_list;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initLoadingView(R.id.act_webview_loadingView);
        // initView must run before initWebViewMethods because the bridge is attached to webView.
        // The bridge is registered before loadUrl so that the page can call jsToAndroid while it
        // loads.
        initView();
        initArgs();
        initWebViewMethods();
        webView.loadUrl(Constants.BASE_HTML + "profit_incomeDetail.html");
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webview);
        layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        initWebViewArgs(webView);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
      //添加QQ空间SSO授权支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, Constants.QQ_ZONE_APPID, Constants.QQ_ZONE_APPKEY);
        qZoneSsoHandler.addToSocialSDK();
        
        // 添加微信好友支持
        UMWXHandler wxHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈支持
        UMWXHandler wxCircleHandler = new UMWXHandler(this,
        		Constants.WX_SHARE_APPID);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK(); 
        
    }


    @Override
    public void onReveive(int action, String code, String msg, Object data, String handleName) {
        // All four request actions are handled the same way. Any other action only clears the
        // loading and progress state and checks the error code.
        loadingSuccess();
        stopProgressDialog();
        checkErrorCode(code, msg);
        if (action == NetWorkUtill.TASK_NAME_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            // escapeJs lets the JSON text sit inside the single-quoted JavaScript string literal
            // passed to the page callback.
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill.TASK_EARN_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        } else if (action == NetWorkUtill.ONCE_AGAIN_ACTION) {
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        } else if(action == NetWorkUtill.BUY_TASK_ACTION){
            Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
            webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
        }
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        stopProgressDialog();
        // On a failed request, the page is replaced by the loading-error view; tapping it reaches
        // onLoadingViewClick.
        loadingErro();
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // A retry re-registers the bridge object under the same jsToAndroid name.
        initWebViewMethods();
    }

    /**
     * 初始化本页面的WebView与js交互的监听方法
     */
    private void initWebViewMethods() {
        // Only methods marked @JavascriptInterface can be called from page script, as
        // jsToAndroid.methodName. They run on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new Object() {

            /**
             * 读出本地保存的用户信息
             */
            @JavascriptInterface
            public void readData(String data) {
                jsReadDataFromLocal(data, webView);
            }

            /**
             * 根据js传来的handleName请求服务器
             */
            @JavascriptInterface
            public void requsetServer(String data) {
                Constants.print(LOG_TAG, "-----requestServer from js-----", data);

                // The page sends JSON shaped like {"data":{...}}. handleName picks which request
                // to send, and an unrecognised handleName is ignored.
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                if (bean.data.handleName.equals("taskname")) {
                    taskname(bean.data);
                }else if (bean.data.handleName.equals("taskearn")) {
                    taskearn(bean.data);
                    // msid is stored only here, so the share flow relies on the page having sent
                    // taskearn before SharePageShow.
                    msid = bean.data.msid;
                }else if (bean.data.handleName.equals("OnceAgain")) {
                	onceagain(bean.data);
                }else if (bean.data.handleName.equals("buytask")) {
                	// Only the purchase shows progress before its request; onReveive or onFile
                	// stops it.
                	startProgress();
                	buytask(bean.data);
                }
            }

            @JavascriptInterface
            public void pushWebView(String data) {
                Constants.print(LOG_TAG, "-----pushWebview from js-----", data);

                // {"data" :{"htmlPageName":"@@@","pateTitle":"@@@","params":"@@@"}}
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String htmlPageName = bean.data.htmlPageName;

            }

            @JavascriptInterface
            public void jumpToPage(String data) {
                Constants.print(LOG_TAG, "-----jumpToPage from js-----", data);

                // {"data": {"handleName" : "baiduStatistics" , "id" : "@@@" , "label" :"@@@"}}
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                String handleName = bean.data.handleName;
                // For baiduStatistics, only id is sent as a MobclickAgent event; label is just
                // printed.
                if (handleName.equals("baiduStatistics")) {
                    String id = bean.data.id;
                    String label = bean.data.label;
                    MobclickAgent.onEvent(TaskIncomeDetailActivity.this, id);
                    Constants.print(LOG_TAG, "统计的事件id和标签", "id==" + id + ";label==" + label);
                }else if(handleName.equals("jumpToCardDetails")){
                	// The page's cardId is handed to CardDetailActivity under the extra key msid.
                	String msid = bean.data.cardId;
                	Intent intent = new Intent(getApplicationContext(),CardDetailActivity.class);
                	intent.putExtra("msid", msid);
					startActivity(intent);
                }
                else if(handleName.equals("SharePageShow")){
                	MobclickAgent.onEvent(TaskIncomeDetailActivity.this, "13_1");
                	// The list is kept in a field because the picker is built only after the
                	// verification and share requests finish.
                	platform_list = bean.data.setSharingWay;
                	beforeShowSharePop();
                }

            }

            /**
             * Native页面，将数据传递给原生
             */
            @JavascriptInterface
            public void nativeInfo(String data) {
                // Hands the page's native-page data to the base class together with the back
                // button layout and title view.
                nativeInfoFromjs(data, layout_back, tv_title);
            }
        }, "jsToAndroid");
    }
    /**
     * 购买任务
     * */
    private void buytask(JsToAndroidData.JsData data) {
    	// Sends uid, token, date and msid from the page to the purchase request; the reply comes
    	// back through onReveive with data.handleName.
    	GetParamsUtill paramsUtill = new GetParamsUtill();
    	paramsUtill.add("uid", data.uid);
    	paramsUtill.add("token", data.token);
    	paramsUtill.add("date", data.date);
    	paramsUtill.add("msid", data.msid);
    	networkUtill.buytask(paramsUtill.getParams(), this, data.handleName);
    	
    	Constants.print("收益详情", Constants.BUY_TASK_URL);
	}


	private void onceagain(JsToAndroidData.JsData data) {
		GetParamsUtill paramsUtill = new GetParamsUtill();
    	paramsUtill.add("uid", data.uid);
    	paramsUtill.add("token", data.token);
    	paramsUtill.add("msid", data.msid);
    	networkUtill.onceagain(paramsUtill.getParams(), this, data.handleName);
	}
	/**
	 * taskname, taskearn and onceagain follow the same pattern: copy uid, token and msid from the
	 * page (taskearn adds page for paging) and pass data.handleName along so the reply reaches
	 * that page callback.
	 */
	private void taskearn(JsToAndroidData.JsData data) {
		GetParamsUtill paramsUtill = new GetParamsUtill();
    	paramsUtill.add("uid", data.uid);
    	paramsUtill.add("token", data.token);
    	paramsUtill.add("msid", data.msid);
    	paramsUtill.add("page", data.page);
    	networkUtill.taskearn(paramsUtill.getParams(), this, data.handleName);
	}
	private void taskname(JsToAndroidData.JsData data) {
		GetParamsUtill paramsUtill = new GetParamsUtill();
    	paramsUtill.add("uid", data.uid);
    	paramsUtill.add("token", data.token);
    	paramsUtill.add("msid", data.msid);
    	networkUtill.taskname(paramsUtill.getParams(), this, data.handleName);
	}
	
	   private void beforeShowSharePop() {
		   // Showing the share picker always starts with code verification.
		   varify();
	    }
	    private void varify() {
	        VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
	        verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {

	            @Override
	            public void onsuccess(String code) {
	            	// The progress dialog opened here is closed in both callbacks of the wxShare
	            	// request.
	            	startProgressDialog();
	                mCode = code;
	                //to share
	                startToShare(mCode);
	            }

	            // If verification fails, the share flow stops here with no further step.
	            @Override
	            public void onFail() {

	            }
	        });
	        verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
	    }
	private void startToShare(String code) {
		RequestParams params = new RequestParams();
        List<NameValuePair>  list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("uid", sharePrefUitl.getUserFromLocal().getUid()));
        list.add(new BasicNameValuePair("msid", msid));
        list.add(new BasicNameValuePair("token", sharePrefUitl.getUserFromLocal().getToken()));
        // share is 0, pf is 1 and vtype is 2; share and pf also appear inside the signature, so
        // changing one means changing the hashed string too.
        list.add(new BasicNameValuePair("share", "0"));
        list.add(new BasicNameValuePair("pf", "1"));
        list.add(new BasicNameValuePair("vuuid", Constants.getUUID(this)));
        list.add(new BasicNameValuePair("vcode", code));
        list.add(new BasicNameValuePair("vtype", "2"));
        // The signed string is msid, pf and share joined by "|" and followed by the key; for
        // example, msid "42" hashes "42|1|0|" followed by the key.
        String encryptValue = MD5Util.getMD5Str(msid + "|" + 1 + "|" + 0 + "|" + GetParamsUtill.ENCRYPT_KEY);
        Constants.print(LOG_TAG, "卡片详情微信分享签名", encryptValue + ";"+ msid);
        list.add(new BasicNameValuePair("EncryptedValue", encryptValue));
        params.addBodyParameter(list);
        networkUtill.wxShare(params, new MyReceiveDataListener() {

            @Override
            public void onReceive(int action, String code, String msg, Object data) {
            	stopProgressDialog();
                // "0" is the success code; any other code shows the server message as a toast.
                if (code.equals("0")) {
                    dealWithWXShareResult(code, msg, data);
                } else {
                	showToast(msg);
                }
            }

            @Override
            public void onFile(int action, Object data) {
            	stopProgressDialog();
            }

        });
    }
	private void dealWithWXShareResult(String code, String msg, Object data) {
		// The else branch is not reached from startToShare, which calls this only with code "0".
		if (code.equals("0")) {
            parseWxShareData(data.toString());
            sharePopWindow();
            Constants.print(LOG_TAG, "微信分享成功share接口", data.toString() );
		} else {
			showToast(msg);
        }
	}

	private void parseWxShareData(String result) {
        // Stores the share record id, link, title, abstract and icon; goShareCallBack signs id and
        // the prepare methods use the rest.
        WXShareBean wxShareBean = GsonUtill.getObejctFromJSON(result, WXShareBean.class);
         id = wxShareBean.data.id;
         share_url = wxShareBean.data.url;
         title = wxShareBean.data.mname;
         description = wxShareBean.data.abs;
          icon_url = wxShareBean.data.icon;
    }
    protected void sharePopWindow() {
        MobclickAgent.onEvent(this, "7_4");
        fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        // Blur radius 15 and down-scale factor 5.0 are passed to the dialog through its arguments
        // Bundle.
        args.putInt("bundle_key_blur_radius", 15);
        args.putFloat("bundle_key_down_scale_factor", 5.0f);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        fragment.debug(false);
        fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.weixin_appmessage_layout:
                	// The WeChat friend choice first checks the friend-share limit: a closed limit
                	// shares at once, an open limit shows a reminder dialog first. An exception is
                	// printed and no share follows.
                	shareType = 1;
                	fragment.dismiss();
                	 try {
                     	int wxfriend_result = checkWxMessageClick();
                         checkWxShareToFriendLimitResult(wxfriend_result);
					} catch (Exception e) {
						e.printStackTrace();
					}                  
                    break;
                case R.id.iv_wx_timeline_layout:
                	 // The moments choice checks the once-again limit for this msid, and may ask
                	 // for confirmation before sharing.
                	 shareType = 2;
                	 fragment.dismiss();
                	 try {
                     	int onceagain_result = checkWxOnceAgainclickLimit(msid);
                         checkOnceAgainLImitResult(onceagain_result);
					} catch (Exception e) {
						e.printStackTrace();
					}
                    break;
                // QZone and Weibo have no limit check and post right away.
                case R.id.iv_qq_zone_layout:
                	  fragment.dismiss();
                	shareType = 4;
                	prepareArgsToSharePlat(shareType);
                    break;
                case R.id.iv_weibo_layout:
                	 fragment.dismiss();
                	shareType = 8;
                	prepareArgsToSharePlat(shareType);
                    break;
                case R.id.iv_wx_dismiss:
                    fragment.dismiss();
                    break;

                default:
                    break;
                }
            }

        });
        fragment.setItemVisible(platform_list);
        fragment.show(getFragmentManager(), "blur_sample");
    }
    private void prepareArgsToSharePlat(int type) {
        // type takes shareType values 1, 2, 4 or 8; any other value posts nothing.
        switch (type) {
        case 1:
            prepareWx();
            break;
        case 2:
            prepareTimeLine();
            break;
        case 4:
            prepareQQZone();
            break;
        case 8:
            prepareWeibo();
            break;

        default:
            break;
        }
    }

    private void prepareWeibo() {
        // Weibo gets plain text and a website link through mController rather than a share media
        // object with title and image.
        mController.setShareContent(description);
        mController.setAppWebSite(share_url);
        shareToPlatForm(SHARE_MEDIA.SINA);
    }

    private void prepareQQZone() {
        // QZone, moments and WeChat friend each build their own content object from the parsed
        // share fields, set it on mController, then post.
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(description);
        qzone.setTargetUrl(share_url);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(this, icon_url));
        mController.setShareMedia(qzone);
        shareToPlatForm(SHARE_MEDIA.QZONE);
    }

    private void prepareTimeLine() {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(description);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(new UMImage(this, icon_url));
        circleMedia.setTargetUrl(share_url);
        mController.setShareMedia(circleMedia);
        shareToPlatForm(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void prepareWx() {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(description);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(share_url);
        weixinContent.setShareImage(new UMImage(this, icon_url));
        mController.setShareMedia(weixinContent);
        shareToPlatForm(SHARE_MEDIA.WEIXIN);
    }

    private void shareToPlatForm(SHARE_MEDIA platform) {
        mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                Toast.makeText(getApplicationContext(), "开始分享,请稍后...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // eCode 200 means the post succeeded and triggers the server share callback. Other
                // codes show a toast: -101 adds a no-authorisation note, while for example 40000
                // gives "分享失败[40000] ".
                if (eCode == 200) {
                    goShareCallBack();
                } else {
                    String eMsg = "";
                    if (eCode == -101) {
                        eMsg = "没有授权";
                    }
                    Toast.makeText(getApplicationContext(), "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        mController.postShare(this, platform, mSnsPostListener);
    }
    private void checkWxShareToFriendLimitResult(int wxfriend_result) {
        // Only the two limit constants are handled; any other result neither shares nor prompts.
        // checkOnceAgainLImitResult follows the same rule.
        if (wxfriend_result == Constants.WXSHARE_FREIND_LIMIT_COLSE) {
            // 继续执行分享
        	prepareArgsToSharePlat(shareType);
        } else if (wxfriend_result == Constants.WXSHARE_FREIND_LIMIT_OPEN) {
            openLimitDialog();
        }
    }
    private void checkOnceAgainLImitResult(int onceagain_result) {
        if (onceagain_result == Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE) {
            prepareArgsToSharePlat(shareType);
        } else if (onceagain_result == Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_OPEN) {
            showClickOnceAgainAlert();
        }
    }
    public void openLimitDialog(){
        CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
        builder.setTitle("赢联提示");
        builder.setMessage("分享给好友或好友群之后，记得选择“返回赢联”，否则小赢会因为害羞无法准确记录收益哦！");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	 // shareType still holds the picker choice here, so the dialog resumes the same
            	 // platform's share.
            	 prepareArgsToSharePlat(shareType);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @Override
    public void onOneYuanResult(boolean isHaveOneYuan) {
        super.onOneYuanResult(isHaveOneYuan);
        Constants.print(LOG_TAG, "卡片详情里onOneYuanResult---》》isHaveOneYuan",isHaveOneYuan + "");
        // When isHaveOneYuan is false, the Handler given to loading (with 500) sets RESULT_OK and
        // finishes the activity.
        if (!isHaveOneYuan) {

            loading(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    setResult(RESULT_OK);
                    finish();
                }
            }, 500);

        }
    }
    
    @Override
    public void onOnYuanDialogClick(int tag) {
    	super.onOnYuanDialogClick(tag);
    	 // Tag 1 keeps the page open; every other tag closes it.
    	 if (tag != 1) {
             finish();
         }
    }
    
    private void showClickOnceAgainAlert() {
        CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
        builder.setTitle("赢联提示");
        builder.setMessage("朋友圈只有一个，且刷且珍惜！过度分享相同内容也许会友尽呢，确认分享？");
        builder.setPositiveButton("任性继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                prepareArgsToSharePlat(shareType);
                dialog.dismiss();
            }
        });
        // Declining only dismisses the dialog; nothing is posted to moments.
        builder.setNegativeButton("暂不分享", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    private void goShareCallBack() {
        RequestParams params = new RequestParams();
        List<NameValuePair>  list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("uid", checLogin().getUid()));
        list.add(new BasicNameValuePair("msid", msid));
        list.add(new BasicNameValuePair("token",  checLogin().getToken()));
        list.add(new BasicNameValuePair("share", "0"));
        list.add(new BasicNameValuePair("id", id));

        // shareType maps to pf as 1→1, 2→2, 4→3, 8→4; without a picker choice pf stays -1.
        int sharePlatForm = -1;
        if (shareType == 1) {
            sharePlatForm = 1;
        } else if (shareType == 2) {
            sharePlatForm = 2;
        } else if (shareType == 4) {
            sharePlatForm = 3;
        } else if (shareType == 8) {
            sharePlatForm = 4;
        }
        list.add(new BasicNameValuePair("pf", sharePlatForm + ""));
        
        // The signed string is id, msid, pf and share joined by "|" with the key; for example, id
        // "7", msid "42" and shareType 4 hash "7|42|3|0|" followed by the key.
        String encryptValue = MD5Util.getMD5Str(id + "|" + msid + "|" + sharePlatForm + "|" + 0 + "|" + GetParamsUtill.ENCRYPT_KEY);
         list.add(new BasicNameValuePair("EncryptedValue", encryptValue));

        params.addBodyParameter(list);
        networkUtill.shareCallBack(params, new MyReceiveDataListener() {
            @Override
            public void onReceive(int action, String code, String msg, Object data) {
                // MainActivity is opened when the code is "0" and also when the request fails; any
                // other code does nothing.
                if (code.equals("0")) {
                    showToast("分享成功");
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            }
            @Override
            public void onFile(int action, Object data) {
            	startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        // The query string is built only for the log line; the request itself sends its values as
        // body parameters.
        Constants.print("卡片收益详情","sharecallback走的接口", Constants.MISSION_SHARE_CALLBACK_URL + "?uid=" + checLogin().getUid()
                + "&msid=" + msid + "&id=" + id 
                + "&pf=" + sharePlatForm + "&share=0" 
                + "&EncryptedValue=" + encryptValue);
    }
    
}
