/*
 * Shows the detail of one task card, identified by msid, and drives refusing, previewing,
 * reminding and sharing it. getCardDetail asks the server for the card, onReceive routes each
 * reply by action, and presentData fills the views and picks the one-yuan or the normal button
 * layout. Taps are delayed 500 ms through a Handler and then run as refuse, preview or share. A
 * share request is signed and sent, its reply fills id and createtime, the Umeng SDK posts to the
 * chosen platform, and a signed callback reports the share. Card "51" and ids below 100 use a
 * five-hour countdown that onDestroy cancels.
 */
package cn.renridor.yinglian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseShareActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.dialog.ShareDialogFragment;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.ActCardDetailBean;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.domain.WXShareBean;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.fragment.ActMyCardFrag;
import cn.renridor.yinglian.helper.ShearImageHelper;
import cn.renridor.yinglian.listener.ShareListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_7;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.RoundImageUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;
import cn.renridor.yinglian.widget.CustomerAlertDialog;
import cn.renridor.yinglian.widget.OperateView;
import cn.renridor.yinglian.widget.WaterButton;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardDetailAct extends BaseShareActivity {
    private TextView title1, time, limit, countTimeTv,tv_count_donw_remind;
    private TextView tv_average_income,  tv_completed_people;
    private TextView tv_num_1, tv_num_2, tv_num_3, tv_num_4, tv_num_5, tv_num_6;
    private TextView tv_champion_income;
    private ImageView icon ;
    private ImageView  iv1, iv2,iv3;
    private TextView tv1, tv2, tv3;
    private WaterButton tab1, tab2, tab3;

    /**
     * Card returned by the last successful detail request, and assigned nowhere else. The click,
     * share and callback paths read it, so they only work once a detail reply has arrived.
     */
    private ActCardDetailBean tempCardDetailBean;
    private LinearLayout card_layout;
    private LinearLayout dinamic_ll;
    /**
     * The six digit views, in layout order, that StringUtill.setTextViewsNumber fills from the
     * card's total.
     */
    private TextView[] income_tvs;
    private View refuseLayout;
    private View buttonLayout2;
    private View buttonLayout3;
    private FrameLayout buttonLayout3Parent;
    private DisplayImageOptions options;
    private LinearLayout ll_person_income;
    private String msid;
    /**
     * Parsed from maxNumber. Any negative value is stored as -1. A value of 0 makes the share
     * button show the sold-out alert first, and the value is also handed to the preview screen.
     */
    private int leftNumber;
    private String uid;
    /**
     * Platform codes from the card, passed to the share dialog to decide which platform items it
     * shows.
     */
    private List<Integer> platform_list;
    /**
     * Request codes read back in onActivityResult. A RESULT_OK from the preview screen reloads the
     * card, while the bind page result only closes the progress dialog.
     */
    public static final int BING_TWO_DIMENSIONAL_PIC_ACTION = 10013;
    public static final int GO_PRE_VIEW_ACTION = 10014;
    private ShareDialogFragment fragment;
    UMSocialService mController;
    private WXShareBean wxShareBean;
    /**
     * Both come from the share reply. id is sent back and signed in goShareCallBack, and
     * createtime seeds the countdown after the bind flow.
     */
    private String id, createtime;
    private SocializeListeners.SnsPostListener mSnsPostListener;
    private LinearLayout ll_normal_mission_income_display;
    private RelativeLayout rl_special_mission_income_display;
    private CountDownTimer countDownTimer;
    private OperateView operateView;
    private boolean isClick = false;
    /**
     * 1 is WeChat friends, 2 WeChat moments, 3 QQ Zone and 4 Weibo. It stays -1 until a platform
     * is picked. It is sent as "pf" in both the share and callback requests and is part of both
     * signatures.
     */
    private int shareType = -1;
    /**
     * Profit entries being rendered, which getIncomeView reads by position.
     */
    private List<ActCardDetailBean.ActCardDetailItemBean> mSureList;
    private final String TAG = "普通卡片详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initArgs must run before getCardDetail, because it sets msid and networkUtill.
        // doTaskAnalysis(1) records that the card was opened.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_card_detail);
        initArgs();
        initView();
        getCardDetail();
        doTaskAnalysis(1);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        LOG_TAG = "CardDetailAct";
        // With no extras the toast is shown but msid stays null, and onCreate still requests the
        // detail with that null id.
        if (getIntent().getExtras() != null) {
            msid = getIntent().getExtras().getString("msid");
        } else {
            showToast("没有任务id");
        }
        networkUtill = new NetWorkUtill();
        sharePrefUitl = SharePrefUitl.getInstance(this);
        // Registers QQ Zone, WeChat friends and WeChat moments with the Umeng social SDK. The
        // moments handler differs from the friends one only by setToCircle(true).
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().closeToast();
        // 添加QQ平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, Constants.QQ_ZONE_APPID, Constants.QQ_ZONE_APPKEY);
        qZoneSsoHandler.addToSocialSDK();
        // 添加微信好友
        UMWXHandler wxHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // uid stays null for an anonymous user.
        if (checLogin() != null) {
            uid = checLogin().getUid();
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//用于计算缩放后图片大小那个参数值
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Retry from the error view: show loading again and repeat the detail request.
        startLoading();
        getCardDetail();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the rejectTag check in
        // beforeShowSharePop, read this new intent. An empty msid is ignored and the current card
        // stays on screen.
        setIntent(intent);
        String id = intent.getStringExtra("msid");
        if(!StringUtill.isEmpty(id)){
            msid = id;
            Constants.print(LOG_TAG, "onNewIntent", "执行了---》》msid"+id);
            getCardDetail();
        }
    }

    private void getCardDetail() {
        GetParamsUtill paramsUtill = new GetParamsUtill();
        // Anonymous users send only msid, while logged-in users also send uid and token. The reply
        // comes back in onReceive as GET_CARD_DETAIL_ACTION.
        if (checLogin() == null) {
            paramsUtill.add("msid", msid);
        } else {
            paramsUtill.add("uid", checLogin().getUid());
            paramsUtill.add("token",checLogin().getToken());
            paramsUtill.add("msid", msid);
        }
        networkUtill.getCardDetail(paramsUtill.getParams(), this);
        Constants.print(TAG,"获得卡片详情url",Constants.GET_CAED_DETAIL_URL+paramsUtill.getApandParams());
    }

    @Override
    public void initView() {
        super.initView();
        initLoadingView(R.id.act_card_detail_loading);
        ((TextView) findViewById(R.id.tv_include_title)).setText("任务详情");
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        dinamic_ll = (LinearLayout) findViewById(R.id.act_card_detail_dinamic_ll);
        dinamic_ll.setOrientation(LinearLayout.VERTICAL);
        card_layout = (LinearLayout) findViewById(R.id.act_card_detail_incomeLayout);
        //普通活动的收益显示框
        ll_normal_mission_income_display = (LinearLayout) findViewById(R.id.ll_act_normal_mission_income_display);
        //1元购活动的收益显示框
        rl_special_mission_income_display = (RelativeLayout) findViewById(R.id.rl_act_card_detail_special);
        rl_special_mission_income_display.setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.act_main_card_item_icon);
        title1 = (TextView) findViewById(R.id.act_main_card_item_title1);
        time = (TextView) findViewById(R.id.act_main_card_item_time);
        limit = (TextView) findViewById(R.id.act_main_card_item_limit);

        tv_num_1 = (TextView) findViewById(R.id.act_card_detail_person_num1);
        tv_num_2 = (TextView) findViewById(R.id.act_card_detail_person_num2);
        tv_num_3 = (TextView) findViewById(R.id.act_card_detail_person_num3);
        tv_num_4 = (TextView) findViewById(R.id.act_card_detail_person_num4);
        tv_num_5 = (TextView) findViewById(R.id.act_card_detail_person_num5);
        tv_num_6 = (TextView) findViewById(R.id.act_card_detail_person_num6);
        ll_person_income = (LinearLayout) findViewById(R.id.ll_act_card_detail_personincome);
        ll_person_income.setOnClickListener(this);
        // The order here matches the digit positions that setTextViewsNumber writes into.
        income_tvs = new TextView[]{tv_num_1, tv_num_2, tv_num_3, tv_num_4, tv_num_5, tv_num_6};

        tv_champion_income = (TextView) findViewById(R.id.act_card_detail_tv_champion_income);
        tv_average_income = (TextView) findViewById(R.id.act_card_detail_average_income);
        tv_completed_people = (TextView) findViewById(R.id.act_card_detail_completed_people);

        refuseLayout = findViewById(R.id.act_card_detail_refuseLayout);
        buttonLayout2 = findViewById(R.id.act_card_detail_buttonLayout2);
        buttonLayout3 = findViewById(R.id.act_card_detail_buttonLayout3);

        tv1 = (TextView) findViewById(R.id.act_card_detail_tv1);
        tv2 = (TextView) findViewById(R.id.act_card_detail_tv2);
        tv3 = (TextView) findViewById(R.id.act_card_detail_tv3);

        iv1 = (ImageView) findViewById(R.id.act_card_detail_iv1);
        iv2 = (ImageView) findViewById(R.id.act_card_detail_iv2);
        iv3 = (ImageView) findViewById(R.id.act_card_detail_iv3);

        tab1 = (WaterButton) findViewById(R.id.act_card_detail_tab1);
        tab2 = (WaterButton) findViewById(R.id.act_card_detail_tab2);
        tab3 = (WaterButton) findViewById(R.id.act_card_detail_tab3);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        countTimeTv = (TextView) findViewById(R.id.act_card_detail_countTimeTv);
        // Stays hidden until a one-yuan countdown starts, which also hides buttonLayout3.
        countTimeTv.setVisibility(View.GONE);
        tv_count_donw_remind = (TextView) findViewById(R.id.act_card_detail_countdown_remind);

        buttonLayout3Parent = (FrameLayout) findViewById(R.id.act_card_detail_buttonLayout3par);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Drops any tap still waiting and queues this one for 500 ms later, so only the last tap
        // in a burst is handled. For example, taps at 0 ms and 300 ms lead to a single dispatch at
        // about 800 ms.
        handler.removeMessages(0);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = v;
        handler.sendMessageDelayed(msg,500);
    }
    private void goAction(int action){
        if(!isClick){
            isClick = true;
            // 1 refuses the task, 2 opens the preview, and 3 either shares or sets a reminder,
            // depending on leftNumber and status.
            switch (action) {
                case 1:
                    if(isClick){
                        isClick = false;
                        doRefuse();
                    }
                    break;

                case 2:
                    if(isClick){
                        isClick = false;
                        MobclickAgent.onEvent(this, "7_3");
                        goPreSeeView();
                    }
                    break;
                case 3:
                    if(isClick){
                        isClick = false;
                    }

                    // A leftNumber of 0 means none are left, and the user can still share after
                    // confirming. The value -1 used for unlimited counts skips this alert.
                    if (leftNumber == 0) {
                        showMissionLimitAlert();
                    } else {
                        // Status "2" (preview) asks for a reminder unless remind is already "1".
                        // Status "3" (open) goes to the bind dialog for card "51" and straight to
                        // sharing for other cards. Any other status does nothing.
                        if (tempCardDetailBean.getStatus().equals("2")) {//预览
                            if (tempCardDetailBean.getRemind().equals("1"))
                                showToast("已经提醒过了哦~");
                            else
                                goRemind();
                        } else if (tempCardDetailBean.getStatus().equals("3")) {//开启
                            if (tempCardDetailBean.getId().equals("51"))
                                showChooseDialog();
                            else
                                beforeShowSharePop();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                View v = (View) msg.obj;
                // Refuse and share need a login and open LoginActivity otherwise. Preview works
                // without a login.
                if (v.getId() == R.id.back) {
                    finish();
                } else if (v.getId() == R.id.act_card_detail_tab1) {
                    AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "mission_detail_hide");
                    if (checLogin() == null) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    } else {
                        goAction(1);
                    }
                } else if (v.getId() == R.id.act_card_detail_tab2) {
                    AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "mission_detail_preview");
                    goAction(2);
                } else if (v.getId() == R.id.act_card_detail_tab3) {
                    AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "mission_detail_share");
                    if (checLogin() == null) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    } else {
                        goAction(3);
                    }
                } else if (v.getId() == R.id.ll_act_card_detail_personincome) {
                    // The income screen gets the msid only through SharePrefUitl under
                    // "taskCardMsid", saved as Member JSON, and not through the intent.
                    Member member = new Member();
                    member.setMsid(msid);
                    String storejson = GsonUtill.setObjectToJSON(member);
                    sharePrefUitl.saveStringData("taskCardMsid", storejson);
                    startActivity(new Intent(getApplicationContext(), TaskIncomeDetailActivity.class));
                }
            }
        }
    };

    private void showMissionLimitAlert() {
        // Shown when no paid slots are left. Confirming carries on into the normal share flow.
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

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        super.onReceive(action, code, msg, data);
        // The task-start guide is shown once: when the saved task flag is null or "0", it is shown
        // and the flag is set to "task" and saved.
        SettingBean settingBean = getOperate();
        if ("0".equals(settingBean.getTask()) || settingBean.getTask() == null) {
            operateView = new OperateView(this, View.inflate(this, R.layout.operate_view_task_start, null));
            operateView.show();
            settingBean.setTask("task");
            saveOperate(settingBean);
        }
        // Every reply, whatever its action, closes the loading and progress views and goes through
        // checkErrorCode before being routed.
        loadingSuccess();
        stopProgressDialog();
        checkErrorCode(code, msg);
        if (action == NetWorkUtill.GET_CARD_DETAIL_ACTION) {
            dealWithGetCardDetailResult(code, msg, data);
        } else if (action == NetWorkUtill.REFUSE_TASK_ACTION) {
            // On a successful refuse, the local Mission row is deleted and a refresh broadcast is
            // sent. loading is passed a handler and a 1000 ms delay, and that handler shows the
            // refuse image and finishes the activity.
            if (code.equals("0")) {
                DbHelper.getInstance(this).deleteCriteria(Mission.class, "id", msid);
                Intent intent = new Intent("com.yinglian.refreshcard");
                sendBroadcast(intent);
                loading(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        showImageToast(R.drawable.act_card_detail_share_refuse);
                        finish();
                    }
                }, 1000);

            } else if (code.equals("1")) {
                showToast("操作失败");
            } else {
                showToast(msg);
            }
        } else if (action == NetWorkUtill.MISSION_SHARE_ACTION) {
            dealWithWXShareResult(code, msg, data);
        } else if (action == NetWorkUtill.MISSION_SHARE_CALLBACK_ACTION) {
            dealWithWXShareCallbackResult(code, msg, data);
        } else if (action == NetWorkUtill.REMAIN_TASK_ACTION) {
            dealWithRemindTaskResult(code, msg, data);
        } else if (action == NetWorkUtill1_7.GET_SHERE_MESSAGE_ACTION && fragment.getDialog() != null) {
            fragment.setMessages(code.equals("0") ? (List) data : null);                        // 分享弹窗里的评论
        }
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action,data);
        // Any network failure shows the error view and a toast. A failed share callback also sends
        // the user to MainActivity.
        loadingErro();
        stopProgressDialog();
        showToast("网络不好，请检查网络链接！");
        if(action == NetWorkUtill.MISSION_SHARE_CALLBACK_ACTION){
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
        }
    }

    public void goMainView() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void dealWithRemindTaskResult(String code, String msg, Object data) {
        Constants.print(TAG, "提醒任务返回的结果:", data.toString());
        // On success the third tab changes to the reminded look and remind is set to "1", so the
        // next tap on it shows a toast instead of sending another request.
        if (code.equals("0")) {
            Toast.makeText(getApplicationContext(), "提醒已开,操作成功", Toast.LENGTH_SHORT).show();
            tv3.setText("提醒已开");
            iv3.setImageResource(R.drawable.ic_card_detail_already_remain);
            tempCardDetailBean.setRemind("1");
        } else {
            showToast(msg);
        }
    }

    private void dealWithWXShareCallbackResult(String code, String msg, Object data) {
      stopProgressDialog();
        Constants.print(TAG, "成功走了shareCallback的回调了", "");
        // A confirmed share records done=2 and removes the local Mission row. Card "51" is greyed
        // and its share button hidden, while other cards are offered another round.
        if (code.equals("0")) {
            doTaskAnalysis(2);
            DbHelper.getInstance(this).deleteCriteria(Mission.class, "id", msid);
            if (tempCardDetailBean.getId().equals("51")) {
                card_layout.setBackgroundResource(R.drawable.corners_cards_gray);
                buttonLayout3Parent.setVisibility(View.GONE);
            } else {
                card_layout.setBackgroundResource(R.drawable.corners_cards_blue);
                tv3.setText("再做一次");
                iv3.setImageResource(R.drawable.ic_agin);
            }
            showImageToast(R.drawable.act_card_detail_share_success);
        } else {
            showImageToast(R.drawable.act_card_detail_share_fail);
        }
        // Sent for both success and failure: both refresh broadcasts go out, and the handler given
        // to loading with a 1000 ms delay finishes the activity.
        sendBroadcast(new Intent("com.yinglian.refreshcard"));
        sendBroadcast(new Intent(ActMyCardFrag.REFRESH_CARD_ACTION));
        loading(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        },1000);


    }

    public void dealWithGetCardDetailResult(String code, String msg, Object data) {
        // The Umeng page start is keyed by the card name. On failure, both income panels are
        // hidden.
        if (StringUtill.isHttpOk(code)) {
            tempCardDetailBean = (ActCardDetailBean) data;
            MobclickAgent.onPageStart(tempCardDetailBean.getName());
            presentData();
        } else {
            showToast(msg);
            ll_person_income.setVisibility(View.GONE);
            ll_normal_mission_income_display.setVisibility(View.GONE);
        }
    }

    public void presentData() {
        title1.setText(tempCardDetailBean.getName());

        tv_average_income.setText(tempCardDetailBean.getAverageInput());
        tv_champion_income.setText(tempCardDetailBean.getTopInput());
        //各平台收益情况
        if (tempCardDetailBean.getSure() != null) {
            addPlatFormProfitList(tempCardDetailBean.getSure());
        }
        // maxNumber must be an integer string, because Integer.parseInt throws otherwise. For
        // example, "5" shows the remaining count 5 and sets leftNumber to 5, while "-3" leaves
        // limit as laid out and sets leftNumber to -1.
        leftNumber = Integer.parseInt(tempCardDetailBean.getMaxNumber());
        if (leftNumber >= 0) {
            limit.setVisibility(View.VISIBLE);
            limit.setText("剩余 " + tempCardDetailBean.getMaxNumber());
        } else {
            leftNumber = -1;
        }
        //如果id为51,一元购特殊设置
        if (tempCardDetailBean.getId().equals("51")) {
            refuseLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tempCardDetailBean.getShareNum()) && Integer.parseInt(tempCardDetailBean.getShareNum()) > 0) {
                tv_completed_people.setText(tempCardDetailBean.getShareNum());
                rl_special_mission_income_display.setVisibility(View.VISIBLE);
            } else {
                rl_special_mission_income_display.setVisibility(View.GONE);
            }
            ll_normal_mission_income_display.setVisibility(View.GONE);
            //其他的分享任务,id不小于100 设置
        } else if (Integer.parseInt(tempCardDetailBean.getId()) >= 100) {
            if (Integer.parseInt(tempCardDetailBean.getTopInput()) > 0 && Integer.parseInt(tempCardDetailBean.getAverageInput()) > 0) {
                ll_normal_mission_income_display.setVisibility(View.VISIBLE);
            } else {
                ll_normal_mission_income_display.setVisibility(View.GONE);
            }
            rl_special_mission_income_display.setVisibility(View.GONE);
        }
        // A null total leaves the panel untouched, and "0" or an empty total hides it. Otherwise
        // the digits are shown, and the panel stays clickable unless the card is finished or
        // offline.
        if (tempCardDetailBean.getTotal() != null) {
            if (tempCardDetailBean.getTotal().equals("0") || StringUtill.isEmpty(tempCardDetailBean.getTotal()))
                ll_person_income.setVisibility(View.GONE);
            else {
                StringUtill.setTextViewsNumber(income_tvs, tempCardDetailBean.getTotal());
                if (tempCardDetailBean.getStatus().equals(Constants.CARD_FINISH_STATUS) || tempCardDetailBean.getStatus().equals(Constants.CARD_DOWN_LINE_STATUS))
                    ll_person_income.setEnabled(false);
                else
                    ll_person_income.setEnabled(true);
            }
        }
        platform_list = tempCardDetailBean.getPlatform();

        // Ids below 100 take the one-yuan path. For example, id "100" goes to the normal path,
        // where the refuse button is then hidden by its id <= 100 test.
        if (tempCardDetailBean.getId().equals("51") || Integer.parseInt(tempCardDetailBean.getId()) < 100)
            goOneYuanDisplayLogic();
        else
            goNormalCardDisplayLogic();
        // Once the icon loads it is replaced with a copy whose corners are rounded with radius 5.
        // The other callbacks leave the view as the loader set it.
        ImageLoader.getInstance().displayImage(tempCardDetailBean.getIcon(), icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                icon.setImageBitmap(RoundImageUtill.toRoundCorner(bitmap, 5));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // Types 5 to 8 always hide the normal income panel, overriding the id-based choice above.
        String type = tempCardDetailBean.getType();
        if (type.equals("5") || type.equals("6") || type.equals("7") || type.equals("8")){
            ll_normal_mission_income_display.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the refuse and share buttons, card colour and time text for cards on the normal path,
     * based on status, again, remind and allowShare.
     */
    private void goNormalCardDisplayLogic() {
        //如果不能拒绝,隐藏拒绝按钮
        if (tempCardDetailBean.getRefuse().equals("1") || Integer.parseInt(tempCardDetailBean.getId()) <= 100 || tempCardDetailBean.getEmp().equals("1"))
            refuseLayout.setVisibility(View.GONE);
        //再做一次且不允许分享时隐藏分享按钮
        if (tempCardDetailBean.getAgain().equals("1") && tempCardDetailBean.getAllowShare().equals("0"))
            buttonLayout3Parent.setVisibility(View.GONE);
        // Finished or offline cards lose both buttons and turn grey. A repeat card shows its
        // createtime, and other cards go through presentTime.
        if (tempCardDetailBean.getStatus().equals(Constants.CARD_FINISH_STATUS) || tempCardDetailBean.getStatus().equals(Constants.CARD_DOWN_LINE_STATUS)) {
            //如果完成或过期
            refuseLayout.setVisibility(View.GONE);
            buttonLayout3Parent.setVisibility(View.GONE);
            card_layout.setBackgroundResource(R.drawable.corners_cards_gray);
            if (tempCardDetailBean.getAgain().equals("1")) {
                time.setText("开启时间: " + StringUtill.getData(tempCardDetailBean.getCreatetime()));
            } else {
                presentTime(tempCardDetailBean.getTrueStart(),tempCardDetailBean.getCurrenttime(),time);
            }
        } else {
            // Waiting-to-open cards that are repeats get the "again" button, lose refuse, turn
            // blue and show createtime.
            if (tempCardDetailBean.getStatus().equals(Constants.CARD_WAIT_OPEN_STATUS)) {
                //如果待开启状态处理
                // 判断是不是再做一次
                if (tempCardDetailBean.getAgain().equals("1")) {
                    iv3.setImageResource(R.drawable.ic_agin);
                    tv3.setText("再做一次");
                    refuseLayout.setVisibility(View.GONE);
                    card_layout.setBackgroundResource(R.drawable.corners_cards_blue);
                    time.setText("开启时间: " + StringUtill.getData(tempCardDetailBean.getCreatetime()));
                } else {
                    presentTime(tempCardDetailBean.getTrueStart(),tempCardDetailBean.getCurrenttime(),time);
                }

            } else if (tempCardDetailBean.getStatus().equals(Constants.CARD_PREVIEW_STATUS)) {
                //如果预览状态处理
                if (tempCardDetailBean.getRemind().equals("1")) {
                    tv3.setText("提醒已开");
                    tab3.setEnabled(false);
                    iv3.setImageResource(R.drawable.ic_card_detail_already_remain);
                } else {
                    tv3.setText("提醒");
                    tab3.setEnabled(true);
                    iv3.setImageResource(R.drawable.ic_remind);
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // start and currenttime are in seconds and are parsed as int before being widened
                // to milliseconds. For example, start 1000 and current 990 give a 10000 ms gap,
                // which is at least 0, so the live countdown starts.
                long previewStartTime = Integer.parseInt(tempCardDetailBean.getStart()) * 1000L;
                Constants.print(TAG, "start的时间：", simpleDateFormat.format(new Date(previewStartTime)));
                long currentTime = Integer.parseInt(tempCardDetailBean.getCurrenttime()) * 1000L;
                if (previewStartTime - currentTime >= 0L){
                    refreshTime();
                }
            }
        }
    }

    private boolean isLoop = true;
    /**
     * loading is given a handler and a 1000 ms delay. Each time that handler runs it calls
     * refreshTime again while isLoop is true and the activity is not destroyed, which gives a
     * once-per-second loop.
     */
    private void refreshTime() {
        loading(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(time != null){
                    String timeText = StringUtill.getHowLong(tempCardDetailBean.getStart());
                    // getHowLong reports "-1" once the start time has passed. The card then
                    // switches to its open look and the loop stops.
                    if(!timeText.equals("-1")){
                        time.setText("发布倒计时: "+timeText);
                    }else{
                        presentNoPreTime();
                        isLoop = false;
                    }
                }

                if (isLoop && !isDesdroy){
                    refreshTime();
                }
            }
        },1000);
    }

    /**
     * Switches the third tab to share and shows refuse again once the preview countdown has ended.
     */
    private void presentNoPreTime() {
        iv3.setImageResource(R.drawable.iv_open);
        tv3.setText("分享");
        refuseLayout.setVisibility(View.VISIBLE);
        String trueStart = tempCardDetailBean.getTrueStart();
        presentTime(trueStart,tempCardDetailBean.getCurrenttime(),time);
    }

    /**
     * Both arguments are seconds. Appending "000" turns them into milliseconds, and they are
     * compared by calendar day in the default time zone. A start on the same day as now gets the
     * "newest online" prefix, and any other day gets the "online time" prefix.
     */
    public void presentTime(String timeStr,String nowTimeStr,TextView textView) {
        DateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
        String nowTime1 = format1.format(Long.valueOf(nowTimeStr + "000"));
        String startTime = format1.format(Long.valueOf(timeStr + "000"));
        if (nowTime1.equals(startTime)) {
            textView.setText("最新上线: " + StringUtill.getData(timeStr));
        } else {
            textView.setText("上线时间: " + StringUtill.getData(timeStr));
        }
    }

    private void goOneYuanDisplayLogic() {
       tempCardDetailBean.getIsOneYuan();
        String isBind = tempCardDetailBean.getIsBind();
        String oneYuanStauts = tempCardDetailBean.getStatus();
        String oneYuanCreateTime = tempCardDetailBean.getCreatetime();

        refuseLayout.setVisibility(View.GONE);

        // One-yuan cards never show refuse. Once offline or finished, they only turn grey and show
        // createtime.
        if (oneYuanStauts.equals(Constants.CARD_DOWN_LINE_STATUS) || oneYuanStauts.equals(Constants.CARD_FINISH_STATUS)) {
            buttonLayout3Parent.setVisibility(View.GONE);
            card_layout.setBackgroundResource(R.drawable.corners_cards_gray);
            Constants.print(TAG, "卡片已经下线或者结束了");
            time.setText("开启时间: " + StringUtill.getData(tempCardDetailBean.getCreatetime()));
        } else {

            // When bound, isOneYuan "0" offers sharing, and "1" hides the button and greys the
            // card. When unbound, a positive createtime with isOneYuan "0" means the five-hour
            // window has started, so a countdown replaces the button. Otherwise the button reads
            // "open". Any other isBind value changes no buttons.
            if (isBind.equals("1")) {
                //已经开通
                if(tempCardDetailBean.getIsOneYuan().equals("0")){

                    tv3.setText("分享");
                }else if(tempCardDetailBean.getIsOneYuan().equals("1")){
                    buttonLayout3Parent.setVisibility(View.GONE);
                    card_layout.setBackgroundResource(R.drawable.corners_cards_gray);
                }
            } else if (isBind.equals("0")) {
                //未开通
                if (!TextUtils.isEmpty(oneYuanCreateTime) && Integer.parseInt(oneYuanCreateTime) > 0 && tempCardDetailBean.getIsOneYuan().equals("0")) {
                    buttonLayout3.setVisibility(View.GONE);
                    countTimeTv.setVisibility(View.VISIBLE);
                    tv_count_donw_remind.setVisibility(View.VISIBLE);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long createTime = Integer.parseInt(oneYuanCreateTime) * 1000L;
                    long currentTime = Integer.parseInt(tempCardDetailBean.getCurrenttime()) * 1000L;
                    Constants.print(TAG, "创建时间：" + simpleDateFormat.format(new Date(createTime)), "当前时间:" + simpleDateFormat.format(new Date(currentTime)));
                    startOneYuanCountDown(createTime, currentTime);
                } else {
                    tv3.setText("开通");
                }
            }
            presentTime(tempCardDetailBean.getTrueStart(),tempCardDetailBean.getCurrenttime(),time);
        }
    }

    /**
     * Rebuilds the per-platform profit rows from scratch, one inflated view per entry. presentData
     * only calls this after checking for null.
     */
    private void addPlatFormProfitList(List<ActCardDetailBean.ActCardDetailItemBean> sureList) {
        mSureList = sureList;
        dinamic_ll.removeAllViews();
        if(mSureList == null){
            throw new RuntimeException("sureList is null");
        }
        for (int j = 0; j < mSureList.size(); j++) {
            View layout = getIncomeView(j);
            dinamic_ll.addView(layout);
        }
    }

    /**
     * The first data entry is the collapsed header, giving the icon and text. The remaining
     * entries become child rows in a container that a tap on the row expands or collapses. An
     * empty data list makes get(0) throw.
     */
    public View getIncomeView(int position) {
        ActCardDetailBean.ActCardDetailItemBean itemBean = mSureList.get(position);
        View view = LayoutInflater.from(CardDetailAct.this).inflate(R.layout.act_card_detail_share_item, null, false);
        ImageView mainIcon = (ImageView) view.findViewById(R.id.act_card_detail_share_item_icon);
        final ImageView downIv = (ImageView) view.findViewById(R.id.act_card_detail_share_item_down);
        TextView mainText = (TextView) view.findViewById(R.id.act_card_detail_share_item_text);
        TextView typeText = (TextView) view.findViewById(R.id.act_card_detail_share_item_type);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.act_card_detail_income_item_container);
        mainIcon.setImageResource(ShearImageHelper.getImgIdAsType(itemBean.getData().get(0).getType()));
        List<ActCardDetailBean.ActCardDetailItemItemBean> itemItemBeans = itemBean.getData();
        mainText.setText(itemItemBeans.get(0).getText());
        String type = itemBean.getType();
        String typeTextStr = "未知";
        // The row type code maps to a label: 0 buy, 1 instant, 2 forward, 3 click. Any other code
        // is shown as unknown.
        if (type.equals("0"))
            typeTextStr = "购买";
        else if (type.equals("1"))
            typeTextStr = "即得";
        else if (type.equals("2"))
            typeTextStr = "转发";
        else if (type.equals("3"))
            typeTextStr = "点击";
        typeText.setText(typeTextStr);
        // The expand arrow shows only when there are child entries, that is, at least two entries
        // in data.
        if (itemItemBeans.size() < 2) {
            downIv.setVisibility(View.GONE);
        } else {
            downIv.setVisibility(View.VISIBLE);
        }
        // Removes the header entry from the list returned by getData, so the loop below inflates
        // only child entries.
        itemItemBeans.remove(0);
        for (ActCardDetailBean.ActCardDetailItemItemBean itemItemBean : itemItemBeans) {
            View view1 = LayoutInflater.from(CardDetailAct.this).inflate(R.layout.act_card_detail_share_item_item, null, false);
            ImageView sonIcon = (ImageView) view1.findViewById(R.id.act_card_detail_share_item_item_icon);
            TextView sonText = (TextView) view1.findViewById(R.id.act_card_detail_share_item_item_text);
            sonIcon.setImageResource(ShearImageHelper.getImgIdAsType(itemItemBean.getType()));
            sonText.setText(itemItemBean.getText());
            container.addView(view1);
        }
        container.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container.getVisibility() == View.GONE) {
                    container.setVisibility(View.VISIBLE);
                    downIv.setImageResource(R.drawable.act_card_detail_up);
                } else {
                    container.setVisibility(View.GONE);
                    downIv.setImageResource(R.drawable.act_card_detail_down);
                }
            }
        });
        return view;
    }

    /**
     * Sends the tag as "done": 1 when the card is opened and 2 after a confirmed share. Nothing is
     * sent when no user is logged in.
     */
    public void doTaskAnalysis(int tag) {
        if(checLogin() != null){
            GetParamsUtill paramsUtill = new GetParamsUtill();
            paramsUtill.add("mid", msid);
            paramsUtill.add("uid", checLogin().getUid());
            paramsUtill.add("done", "" + tag);
            paramsUtill.add("token", checLogin().getToken());
            networkUtill.doTaskAnalysis(paramsUtill.getParams(), this);
            Constants.print(LOG_TAG, "执行任务统计url", Constants.DO_TASK_ANALASIS_URL+paramsUtill.getApandParams());
        }

    }


    private boolean isDesdroy = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDesdroy stops the refreshTime loop and blocks goShareCallBack. Cancelling the timer
        // stops onTick from writing to the views after the activity is gone.
        isDesdroy = true;
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sends the card id from the loaded bean as msid, not the msid field. The login was already
     * checked by the click handler. The reply is handled under REFUSE_TASK_ACTION.
     */
    public void doRefuse() {
        startProgressDialog();
        MobclickAgent.onEvent(this, "7_5");
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", checLogin().getUid());
        paramsUtill.add("msid", tempCardDetailBean.getId());
        paramsUtill.add("token",checLogin().getToken());
        networkUtill.refuseTask(paramsUtill.getParams(), this);
    }

    /**
     * The URL is put both in the bundle and as a plain extra. A RESULT_OK from this screen reloads
     * the card in onActivityResult.
     */
    public void goPreSeeView() {
        String pre_url = tempCardDetailBean.getUrlapp();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tempCardDetailBean", tempCardDetailBean);
        Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
        bundle.putString("pre_url", pre_url);
        intent.putExtras(bundle);
        intent.putExtra("leftNumber", leftNumber);
        intent.putExtra("pre_url", pre_url);
        Constants.print(LOG_TAG,"预览页面的html网址===================", pre_url);
        startActivityForResult(intent, GO_PRE_VIEW_ACTION);
    }

    private boolean isRemind = false;

    /**
     * Sends the remind request. Its reply is handled by dealWithRemindTaskResult.
     */
    public void goRemind() {
        if (isRemind) {
            showToast("已经设置为提醒了");
        } else {
            startProgressDialog();
            GetParamsUtill paramsUtill = new GetParamsUtill();
            paramsUtill.add("uid", checLogin().getUid());
            paramsUtill.add("msid", msid);
            paramsUtill.add("token",checLogin().getToken());
            networkUtill.remind(paramsUtill.getParams(), this);
        }
    }

    /**
     * Only card "51" reaches this method. A bound user goes straight to goOpen when code is "0",
     * or verifies first otherwise. An unbound user must confirm the five-hour deadline first,
     * which starts the bind flow.
     */
    public void showChooseDialog() {
        if (tempCardDetailBean.getId().equals("51") && tempCardDetailBean.getIsBind().equals("1")) {
            if (tempCardDetailBean.getCode().equals("0")) {

                goOpen();
            } else
                varify();
        } else {
            String msg = "该任务开通后需在5小时内完成，否则将不能获得收益。确认开通？";
            new CustomerAlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("立即开通", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    beforeGoBindView();
                    dialog.dismiss();
                }
            }).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    private void beforeGoBindView() {
        // Setting isGoBindView makes goOpen share to WeChat friends without the dialog. It also
        // makes the share reply open the bind page and start the countdown instead of posting to a
        // platform.
        isGoBindView = true;
        if (tempCardDetailBean.getCode().equals("0")) {
            goOpen();
        } else {
            varify();
        }
    }

    private String mVCode;

    /**
     * A successful verification stores the code in mVCode, which every later startToShare sends,
     * and then continues with goOpen. A failed one does nothing.
     */
    private void varify() {
        VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
        verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
            @Override
            public void onsuccess(String vcode) {
                mVCode = vcode;
                goOpen();

            }

            @Override
            public void onFail() {
            }
        });
        if (tempCardDetailBean.getId().equals("51") && tempCardDetailBean.getIsBind().equals("0")) {
            verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
        } else {
            verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
        }
    }
    /**
     * The body is signed with the MD5 of "msid|pf|0|" plus the shared key. For example, msid "120"
     * and shareType 2 hash "120|2|0|" followed by the key. The reply arrives as
     * MISSION_SHARE_ACTION.
     */
    private void startToShare(String vcode) {
        if(tempCardDetailBean.getAgain().equals("1")) MobclickAgent.onEvent(this, "14_1");
        if (checLogin() == null) {
            showToast("请登陆！");
        } else {
            RequestParams params = new RequestParams();
            List<NameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("uid", checLogin().getUid()));
            list.add(new BasicNameValuePair("msid", tempCardDetailBean.getId()));
            list.add(new BasicNameValuePair("token", checLogin().getToken()));
            list.add(new BasicNameValuePair("share", "0"));
            list.add(new BasicNameValuePair("pf", shareType + ""));
            // Without a verification step, vcode is whatever mVCode holds, which is null until
            // varify succeeds.
            list.add(new BasicNameValuePair("vcode", vcode));
            list.add(new BasicNameValuePair("vuuid", Constants.getUUID(this)));                  // 设备唯一id
            list.add(new BasicNameValuePair("vtype", "2"));
            String encryptValue = MD5Util.getMD5Str(tempCardDetailBean.getId() + "|" + shareType + "|" + "0" + "|" + GetParamsUtill.ENCRYPT_KEY);
            list.add(new BasicNameValuePair("EncryptedValue", encryptValue));
            params.addBodyParameter(list);
            startProgressDialog();
            networkUtill.wxShare(params, this);
            // The token is masked as *** in this log line.
            Constants.print(TAG,"share走的接口url",Constants.MISSION_SHARE_URL+"?uid="+checLogin().getUid()+"&token=***"+"&msid="+tempCardDetailBean.getId()+"&vcode="+vcode+"&vtype=2&vuuid="+Constants.getUUID(this)+"&pf="+shareType+"&share=0&EncryptedValue="+encryptValue);
        }
    }

    private void beforeShowSharePop() {
        // Code "0" goes straight to sharing and "1" asks for verification first. Any other code
        // starts neither.
        if (tempCardDetailBean.getCode().equals("0")) {
            goOpen();
        } else if (tempCardDetailBean.getCode().equals("1")) {
            varify();
        }
        // rejectTag is read from the current intent, which onNewIntent replaces.
        String rejectTag = getIntent().getStringExtra("rejectTag");
        if (rejectTag != null && rejectTag.equals("1")) {
            MobclickAgent.onEvent(this, "12_1");
        }
    }
    private void dealWithWXShareResult(String code, String msg, Object data) {

        // The share reply is parsed first because both branches need id and createtime.
        if (code.equals("0")) {
            Constants.print(TAG, "share接口返回的结果", data.toString());
            parseWxShareData(data.toString());
            if (isGoBindView) {
                goBindView();
                // Both times come from createtime, so the interval is 0 and the countdown runs the
                // full five hours, 18,000,000 ms.
                long startTime = Integer.parseInt(createtime) * 1000L;
                long currentTime = Integer.parseInt(createtime) * 1000L;
                Constants.print(TAG, "成功回调了share接口", "creattime" + createtime + ";data = =" + data.toString());
                buttonLayout3.setVisibility(View.GONE);
                countTimeTv.setVisibility(View.VISIBLE);
                startOneYuanCountDown(startTime, currentTime);
                tv_count_donw_remind.setVisibility(View.VISIBLE);
                isGoBindView = false;
            } else {
                prepareArgsToSharePlat(shareType);
            }
        } else {
            showToast(msg);
        }

    }

    /**
     * Copies the share record id and createtime out of the parsed reply for the callback and the
     * countdown.
     */
    private void parseWxShareData(String result) {
        wxShareBean = GsonUtill.getObejctFromJSON(result, WXShareBean.class);
        id = wxShareBean.data.id;
        createtime = wxShareBean.data.createtime;
    }
    private boolean isGoBindView = false;
	/**
	 * Opens attention.html in StaticWebViewActivity with the one-yuan flag, under the bind request
	 * code.
	 */
	public void goBindView() {
        Intent intent = new Intent(this, StaticWebViewActivity.class);
        intent.putExtra("isFromOneyuan", true);
		intent.putExtra(Constants.HTML_URL, "attention.html");
        Constants.print(TAG, "进入到绑定的页面");
		startActivityForResult(intent, BING_TWO_DIMENSIONAL_PIC_ACTION);
	}
	/**
	 * allowShare "0" blocks every share path. In the bind flow, the share goes straight to WeChat
	 * friends with the verification code; otherwise the platform picker opens.
	 */
	public void goOpen() {
        if(tempCardDetailBean.getAllowShare().equals("0"))
            showToast("暂时不能执行此操作");
        else {
            if(isGoBindView){
               shareType = 1;
                startToShare(mVCode);
            }else
                sharePopWindow();
        }
	}
    /**
     * 分享的弹窗
     */
    protected void sharePopWindow() {
        // Builds the blurred share picker, sets each platform item to choose shareType and start
        // its checks, shows only the items in platform_list, and then fetches comments for it.
        MobclickAgent.onEvent(this, "7_4");
        fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_blur_radius", 15);
        args.putFloat("bundle_key_down_scale_factor", 5);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        fragment.debug(false);
        fragment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.weixin_appmessage_layout:                                 // 微信好友分享
                        fragment.dismiss();
                        shareType = 1;                                                                              // 分享平台为微信
                        try {                                                                                           // 点击分享
                            // limitDifferClick returns a limit code, and checkLimitResult maps it
                            // to sharing directly or to a warning dialog. An exception from either
                            // is only printed.
                            int limitResult = limitDifferClick(msid,shareType);
                            checkLimitResult(limitResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.iv_wx_timeline_layout:
                        fragment.dismiss();
                        shareType = 2;                                                                            // 微信朋友圈
                        // A repeat card shared to moments uses the once-again limit instead of the
                        // different-task limit.
                        if (tempCardDetailBean.getAgain().equals("1")){
                            try {
                                int onceagain_result = checkWxOnceAgainclickLimit(msid);
                                checkOnceAgainLImitResult(onceagain_result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {

                            try {
                                int limitResult = limitDifferClick(msid,shareType);
                                checkLimitResult(limitResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        break;
                    // QQ Zone and Weibo share without any frequency check.
                    case R.id.iv_qq_zone_layout: {                                                                     // QQ空间
                        fragment.dismiss();
                        shareType = 3;
                        startToShare(mVCode);
                        break;
                    }
                    case R.id.iv_weibo_layout:                                                                  // 新浪微博
                        fragment.dismiss();
                        shareType = 4;
                        startToShare(mVCode);
                        break;
                    // Dismiss falls through to default, which does nothing more.
                    case R.id.iv_wx_dismiss:                                                                    // 取消分享
                        fragment.dismiss();
                    default:
                        break;

                }
            }
        });
        fragment.setItemVisible(platform_list);
        fragment.show(getFragmentManager(), "blur_sample");
        // The comment list comes back in onReceive as GET_SHERE_MESSAGE_ACTION and is applied
        // while the dialog is showing.
        GetParamsUtill paramsUtill = new GetParamsUtill();                                              // 获得分享评论
        paramsUtill.add("msid", msid);
        paramsUtill.add("uid", checLogin().getUid());
        paramsUtill.add("token", checLogin().getToken());
        new NetWorkUtill1_7().getShareMessage(paramsUtill.getParams(), this);
    }

    /**
     * Runs after a successful share reply. Each case builds content for its platform from
     * wxShareBean and posts it. A successful post leads to goShareCallBack.
     */
    private void prepareArgsToSharePlat(int type) {
        switch (type) {
            case 1:                                                                             // 微信好友
                startProgress();
                shareToPlatForm(prepareWx(wxShareBean, mController));
                AnalyticsUtill.onEvent(this.getApplicationContext(), checLogin(), "share_wechart_friends");
                break;
            case 2:                                                                             // 微信朋友圈
                startProgress();
                shareToPlatForm(prepareTimeLine(wxShareBean, mController));
                AnalyticsUtill.onEvent(this.getApplicationContext(), checLogin(), "share_wechart_moments");
                break;
            // QQ Zone does not call startProgress before posting.
            case 3:                                                                            // QQ空间
                shareToPlatForm(prepareQQZone(wxShareBean, mController));
                AnalyticsUtill.onEvent(this.getApplicationContext(), checLogin(), "share_qqzone");
                break;
            case 4:                                                                             // 微博
                AnalyticsUtill.onEvent(this.getApplicationContext(), checLogin(), "share_weibo");
                // Only the shareWeb call differs: when the reply includes a weibo_id, that id is
                // passed as an extra argument.
                if(!StringUtill.isEmpty(wxShareBean.data.weibo_id)){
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
                    } ,wxShareBean.data.weibo_id);                                                      //微博ID有下发
                }else {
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
                    });            //无微博ID
                }
                break;
            default:
                break;

        }

    }

    private void shareToPlatForm(SHARE_MEDIA media) {

        // A status code of 200 counts as success and triggers the signed callback. Any other code
        // shows a failure toast and closes the progress dialog.
        mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

                if (eCode == 200) {
                    goShareCallBack();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "分享失败");
                    stopProgressDialog();
                }

            }

        };
        mController.postShare(this, media, mSnsPostListener);
    }

    private void goShareCallBack() {
        // Once the activity is destroyed, the callback is only logged and no request is sent.
        if (isDesdroy) Constants.print(LOG_TAG,"sharecallback走的接口","已经destroy了");
        else{
            startProgressDialog();
            RequestParams params = new RequestParams();
            List<NameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("uid", checLogin().getUid()));
            list.add(new BasicNameValuePair("msid", tempCardDetailBean.getId()));
            list.add(new BasicNameValuePair("token", checLogin().getToken()));
            list.add(new BasicNameValuePair("share", "0"));
            list.add(new BasicNameValuePair("id", id));
            int sharePlatForm = shareType;
            list.add(new BasicNameValuePair("pf", sharePlatForm + ""));
            // Signed with the MD5 of "id|msid|pf|0|" plus the key, where id comes from the share
            // reply. For example, id "88", msid "120" and pf 1 hash "88|120|1|0|" followed by the
            // key. The reply arrives as MISSION_SHARE_CALLBACK_ACTION.
            String encryptValue = MD5Util.getMD5Str(id + "|" + tempCardDetailBean.getId() + "|" + sharePlatForm + "|" + "0" + "|" + GetParamsUtill.ENCRYPT_KEY);
            list.add(new BasicNameValuePair("EncryptedValue", encryptValue));
            params.addBodyParameter(list);
            networkUtill.shareCallBack(params, this);
            Constants.print(TAG,"sharecallback走的接口",Constants.MISSION_SHARE_CALLBACK_URL+"?uid="+checLogin().getUid()+"&token=***"+"&msid="+tempCardDetailBean.getId()+"&id="+id+"&pf="+sharePlatForm+"&share=0&EncryptedValue="+encryptValue);
        }

    }
    private void checkLimitResult(int limitResult) {
        // Both closed limits share at once. An open different-task limit asks for confirmation,
        // and an open friend limit shows a reminder before sharing. Any other value does nothing.
        if (limitResult == Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_CLOSE) {
            startToShare(mVCode);
        } else if (limitResult == Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_OPEN) {
            showClickDifferentAler();
        } else if (limitResult == Constants.WXSHARE_FREIND_LIMIT_COLSE) {
            startToShare(mVCode);
        } else if (limitResult == Constants.WXSHARE_FREIND_LIMIT_OPEN) {
            openLimitDialog();
        }
    }

    /**
     * 分享不同任务过于频繁时的提示弹窗
     */
    private void showClickDifferentAler() {
        // The positive button shares anyway, and the negative button only closes the dialog.
        CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
        builder.setTitle("赢联提示");
        builder.setMessage("分享节奏太快有可能会被朋友圈的小伙伴嫌弃哦，确认分享？");
        builder.setPositiveButton("任性继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 点击分享
                startToShare(mVCode);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("暂不分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 再做一次的判断布局
     *
     * @param onceagain_result
     */
    private void checkOnceAgainLImitResult(int onceagain_result) {
        // A closed once-again limit shares at once and an open one asks for confirmation. Any
        // other value does nothing.
        if (onceagain_result == Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE) {
            startToShare(mVCode);
        } else if (onceagain_result == Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_OPEN) {
            showClickOnceAgainAlert();
        }
    }
    public void openLimitDialog() {
        // Has a single button, so the share always goes ahead once the user acknowledges the
        // reminder.
        new CustomerAlertDialog.Builder(this)
                .setMessage("分享给好友或好友群之后，记得选择“返回赢联”，否则小赢会因为害羞无法准确记录收益哦！")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startToShare(mVCode);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    /**
     * 再次分享相同内容时的提示弹窗
     */
    private void showClickOnceAgainAlert() {
        // The positive button shares the same content again, and the negative button only closes
        // the dialog.
        CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
        builder.setTitle("赢联提示");
        builder.setMessage("朋友圈只有一个，且刷且珍惜！过度分享相同内容也许会友尽呢，确认分享？");
        builder.setPositiveButton("任性继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 点击分享
                startToShare(mVCode);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("暂不分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * 倒计时
     *
     * @param creatTime
     * @param currentTime
     */
    public void startOneYuanCountDown(long creatTime, long currentTime) {
        // The window is five hours, 18,000,000 ms, from creation. For example, a card created two
        // hours ago gives an interval of 7,200,000 ms and 10,800,000 ms left. An interval over
        // five hours gives a negative duration, and CountDownTimer then goes straight to onFinish.
        // A creation time after the current time only shows a toast.
        long interval = currentTime - creatTime;
        //如果当前时间早于创建时间
        if (interval < 0L) {
            showToast("当前时间小于任务的创建时间");
        } else {
            long leftMillis = 18000000 - interval;
            countDownTimer = new CountDownTimer(leftMillis, 1000L) {
                @Override
                public void onTick(long l) {
                    // Splits the remaining time into zero-padded hours, minutes and seconds. For
                    // example, 3,725,000 ms gives 3725 s, which shows as 01时02分05秒.
                    long totalSec = l / 1000;
                    long hour = totalSec / 3600;
                    long minu = totalSec % 3600 / 60;
                    long sec = totalSec % 60;
                    String timehour;
                    if (hour < 10) {
                        timehour = "0" + hour;
                    } else {
                        timehour = hour + "";
                    }
                    String timeMin;
                    if (minu < 10) {
                        timeMin = "0" + minu;
                    } else {
                        timeMin = minu + "";
                    }
                    String timeSec;
                    if (sec < 10) {
                        timeSec = "0" + sec;
                    } else {
                        timeSec = sec + "";
                    }
                    countTimeTv.setText(timehour + "时" + timeMin + "分" + timeSec + "秒");
                    Constants.print(TAG, "倒计时", "还剩" + timehour + "时" + timeMin + "分" + timeSec + "秒");
                }

                @Override
                public void onFinish() {
                    Constants.print(TAG, "倒计时结束了");
                    // When the window ends, the countdown and its hint are hidden, the share
                    // button is removed and the card turns grey.
                    countTimeTv.setVisibility(View.GONE);
                    buttonLayout3Parent.setVisibility(View.GONE);
                    tv_count_donw_remind.setVisibility(View.GONE);
                    card_layout.setBackgroundResource(R.drawable.corners_cards_gray);
                }
            };
            countDownTimer.start();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stopProgressDialog();
        // Forwards the result to the Umeng SSO handler registered for this request code, so
        // platform authorization can complete. A RESULT_OK from the preview screen reloads the
        // card.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK && requestCode == GO_PRE_VIEW_ACTION) {
            startProgress();
            getCardDetail();
        }
    }
}
