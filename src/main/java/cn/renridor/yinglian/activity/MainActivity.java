/*
 * Runs the home task-queue screen: category tabs, a stack of task cards for the selected category,
 * income counters and a right-hand drawer with personal data. Cards are read from a local database
 * through LocalNetWorkUtill, and that database is refilled by tongbu, whose reply (action 207)
 * saves or updates users, tags and missions and then rebuilds the tabs through getCat, which loads
 * cards and starts the warn pull. Two Timers post to Handlers on the main thread: timer drives
 * live-income fetches and pullTimer drives warn-flag fetches, and both are stopped in onPause,
 * finish and onDestroy. Network replies arrive in onReceive, which routes them by action code to
 * the dealWith methods. Sharing runs from the verify dialog through startToShare,
 * dealWithWXShareResult, sharePopWindow, checkLimitResult and openWXToShare to getURLimage, which
 * sends the WeChat request.
 */
package cn.renridor.yinglian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActMainCardAdapter;
import cn.renridor.yinglian.adapter.ActMainCatAdapter;
import cn.renridor.yinglian.adapter.NoEndFragAdapter;
import cn.renridor.yinglian.base.BaseTwoDimensionalDialogAct;
import cn.renridor.yinglian.card.CardView;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_7;
import cn.renridor.yinglian.constants.Constants2_0;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.dialog.ShareDialogFragment;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.ActMainCatBean;
import cn.renridor.yinglian.domain.ActMainIncomeBean;
import cn.renridor.yinglian.domain.ActMainMessageBean;
import cn.renridor.yinglian.domain.ActMainPersonCenterBean;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.domain.ActMainTaskCardMainBean;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.domain.WXShareBean;
import cn.renridor.yinglian.entity.ActMainCacheMainBean;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.entity.OneYuan;
import cn.renridor.yinglian.entity.Tags;
import cn.renridor.yinglian.entity.UserInfo;
import cn.renridor.yinglian.holder.MenuHolder;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.LocalNetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.network.NetWorkUtill1_7;
import cn.renridor.yinglian.network.NetWorkUtill2_0;
import cn.renridor.yinglian.service.MainPageService;
import cn.renridor.yinglian.utils.CatchDataConvertUtill;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.SystemUtil;
import cn.renridor.yinglian.utils.Util;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;
import cn.renridor.yinglian.widget.CustomerAlertDialog;
import cn.renridor.yinglian.widget.OperateView;
import cn.renridor.yinglian.widget.main_cat.CustomerPagerSlidingTabStrip;
import cn.renridor.yinglian.widget.numer_layout.MyNumerLayout;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页-任务队列
 *
 */
public class MainActivity extends BaseTwoDimensionalDialogAct{
	/**
	 * The qj and onTime counters show the income of one pushed message, while today and total show
	 * account figures from the income poll; all are updated through refreshNumer.
	 */
	private MyNumerLayout qjIncome,onTimeIncome,totalIncome,todayIncome;
	private TextView nickNameTv,activTv;
	private ImageView iv_ueser_head,refreshIv,downWar;
	public ImageView moveMoney_warn;
	/**
	 * timer is started by startLoop for live income and pullTimer by startPull for warn flags;
	 * each stop method cancels its timer and sets the field back to null.
	 */
	private Timer timer,pullTimer,baoBiaoTimer;
	private CardView cardView; // 卡片view
	private NoEndFragAdapter galleryAdapter;
	/**
	 * Last card result from LocalNetWorkUtill: its list becomes tempCardList, getTotalpage decides
	 * whether the refresh button shows, and getIsHide picks the empty-queue text.
	 */
	private ActMainTaskCardMainBean mainBean;
	/**
	 * Cards of the current category in display order; CardView positions are reduced modulo its
	 * size, and currentCardPositon indexes into it for share and refuse.
	 */
	private List<ActMainTaskCardBean> tempCardList;
	/**
	 * Tabs in display order, filled by getCat or dealWithGetCatResult; getCardData, pullResult,
	 * removeWarn and showCatPop index into it by tab position, so it has to be filled before those
	 * run.
	 */
	private List<ActMainCatBean> tempCatList;
	/**
	 * currentCatPosition is the selected tab, currentCardPositon the front card, and currentPage
	 * the page sent to the local card query; a category change resets the page to 1 and the
	 * refresh button adds 1.
	 */
	private int currentCatPosition=0,currentCardPositon=0, currentPage = 1
			;
	private DrawerLayout      drawer_layout;
	private FrameLayout       mDrawer;
	private MenuHolder        menuHolder;
	private ImageView personCenterIconIv,catLeftIv,catRightIv; //
	private CustomerPagerSlidingTabStrip tabsLayout;
	private ActMainCardAdapter adapter;
	private TextView qjIncomeMsg,ontimeIncomeMsg;
	private RelativeLayout todayIncomeLayout,qjIncomeLayout;
	private LinearLayout ontimeIncomeLayout;
	private NetWorkUtill1_6 netWorkUtill1_6; // 网络请求producer
	private NetWorkUtill2_0 netWorkUtill2_0;
	private ImageView downIv;
	private String description;
	/**
	 * Income messages cycled by msgLoopHandler; presentMsg replaces the list on every income
	 * reply.
	 */
	private List<ActMainIncomeBean.Message> messages=new ArrayList<ActMainIncomeBean.Message>();
	private RefreshCardReceiver refreshCardReceiver;
	/**
	 * Broadcast actions that other screens send to reload the cards or to show a present message;
	 * each has its own receiver registered in registSomeReceiver.
	 */
	public static final String REFRESH_CARD_ACTION="com.yinglian.refreshcard";
	public static final String PRESENT_QI_ACTION="com.yinglian.preesntqj";
	private WXMediaMessage wxmsg;
	private String id;
	private ActMainIncomeBean actMainIncomeBean;
	public ImageView setting_warn, personcenter_rank_warn;
	private ImageView iv_ueser_head_warn;
	/**
	 * True until the first presentCard; getCardData sends type "1" while it is true and "2"
	 * afterwards, and goRefuseCardView opens nothing while it is still true.
	 */
	private boolean isFirst = true;
	private PopupWindow popupWindow_notify;
	private PopupWindow popWindow;
	/**
	 * pullTime is the pullTimer period, 60000 ms, so the warn flags are fetched once a minute
	 * after an immediate first fetch.
	 */
	private long enterAppTime=0, pullTime=60000;
	private String user_id;
	private String url;
	private String wx_url;
	private ImageView iv_ueser_sinIv_warn;
	private OperateView operateView;
	private MyNumerLayout personCenterIncome;
	public ImageView invite_warn;

	/**
	 * Also used as the startLoop period, so live income is fetched once a minute after the first
	 * immediate tick.
	 */
	private long tempTime=60000;  /*后台拉取时间间隔（刷新）*/
	private long baoBiaoTime=300;
	private long avgOneMinutesTime=1000;
	private TextView emptyCardMsgTv;
	private LinearLayout emptyCardLayout,dotLayout;
	private ProgressBar actProgress;
	/**
	 * Source of the local user in startToShare; the other methods use checLogin.
	 */
	private SharePrefUitl sharePrefUitl=null;
	/**
	 * 微信API
	 */
	private IWXAPI api;
	/**
	 * 微信分享类缓存
	 */
	private WXWebpageObject webpage;
	/**
	 * Raw reply text of the share request, stored by dealWithWXShareResult and parsed into a
	 * WXShareBean by openWXToShare.
	 */
	private String wxShareData;

	/** 背景模糊的Dialog对象 */
	private ShareDialogFragment fragment;
	// 0为朋友1为朋友圈
	private int shareType=0;
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares the next press
	 * against it with a 2000 ms window.
	 */
	private long curentTime=0;
	/**
	 * One indicator per card, rebuilt by addDots and highlighted by dotSelector.
	 */
	private ImageView[] dots;
	public static final String REFRESH_CAT_ACTION="com.yinglian.refreshcat";
	private RefreshCatReceiver refreshCatReceiver;
	private QjReceiver qjReceiver;
	private String title;
	private Timer oneMinutesTimer;
	private LogoutReceiver logoutReceiver;
	//
	private Handler loopHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The cast runs for every message; the what 1 messages posted by startLoop carry no
			// obj, so bmp is null there and unused. What 1 fetches income on the main thread, and
			// what 6 sends a webpage message with bmp as the thumbnail to scene 1.
			Bitmap bmp=(Bitmap) msg.obj;
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getIncome();
				break;
			case 6:
				webpage.webpageUrl = wx_url;
				wxmsg.title=title;
				wxmsg.description = description;
				wxmsg.thumbData = Util.bmpToByteArray(bmp,true);
				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = wxmsg;
				req.scene = 1;
				api.sendReq(req);
				stopProgressDialog();
				break;
			}
		}
	};
	/**
	 * 定时拉取提示信息的handler
	 */
	Handler pullHandler=new Handler(){
		// Each tick from startPull lands here on the main thread, whatever its what value, and
		// runs doTaskPull.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			doTaskPull();
		};
	};

	/**
	 * Only builds popupWindow_notify with the given text; the method does not show it.
	 */
	private void initNotifyPop(String content) {
		View contentView = getLayoutInflater().inflate(R.layout.popup_notify, null);
		TextView tv_notify = (TextView) contentView.findViewById(R.id.tv_notify);
		tv_notify.setText(content);
		// 加载布局
		popupWindow_notify = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置可以获得焦点
		popupWindow_notify.setFocusable(true);
		// 设置弹窗内可点击
		popupWindow_notify.setBackgroundDrawable(new BitmapDrawable());
	}


	/**
	 * Order matters: initArgs creates the network helpers and the WeChat API that later steps use,
	 * initView binds the views that the receivers touch, and only then are the receivers
	 * registered. MainPageService is started here and stopped in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initArgs();
		initView();
		registSomeReceiver();
		String  registId= JPushInterface.getRegistrationID(this);
		Constants.print(LOG_TAG,"极光推送registId",registId);
		loadingSuccess();
		region("1");
		startService(new Intent(this, MainPageService.class));
		SettingBean settingBean = getSetting();
		// Setting updateTime to "0" makes the next tongbu reply go through doSave, which replaces
		// the whole local cache, and not through doUpdate.
		settingBean.setUpdateTime("0");
		saveSetting(settingBean);
	}


	/**
	 * 同步
	 */
	public void tongbu(){
		// Sends the uid when logged in, plus the last stored updateTime; the reply returns as
		// action 207 and is handled by dealWithTongbuResult, which stores the new updateTime.
		GetParamsUtill paramsUtill=new GetParamsUtill(Constants2_0.TONGBU_URL);
		if (checLogin()!=null) {
			paramsUtill.add("uid",checLogin().getUid());
		}
		paramsUtill.add("updatetime",getSetting().getUpdateTime());
		/*同步*/
		netWorkUtill2_0.tongbu(paramsUtill.getParams(),this);
	}

	/**
	 * Registers the logout, card-refresh, category-refresh and present-message receivers;
	 * unRegistSomeReceiver removes the same four in onDestroy.
	 */
	public void registSomeReceiver(){
		logoutReceiver=new LogoutReceiver();
		IntentFilter logoutFilter=new IntentFilter();
		logoutFilter.addAction("cn.YingLian.logout");
		registerReceiver(logoutReceiver,logoutFilter);
		refreshCardReceiver=new RefreshCardReceiver();
		IntentFilter refreshCardFilter=new IntentFilter(REFRESH_CARD_ACTION);
		registerReceiver(refreshCardReceiver, refreshCardFilter);
		refreshCatReceiver=new RefreshCatReceiver();
		IntentFilter refreshCatFilter=new IntentFilter(REFRESH_CAT_ACTION);
		registerReceiver(refreshCatReceiver,refreshCatFilter);
		qjReceiver=new QjReceiver();
		IntentFilter qjFilter=new IntentFilter(PRESENT_QI_ACTION);
		registerReceiver(qjReceiver,qjFilter);
	}

	public void unRegistSomeReceiver(){
		// The null checks skip any receiver that registSomeReceiver has not created.
		if (logoutReceiver!=null){
			unregisterReceiver(logoutReceiver);
		}
		if (refreshCardReceiver != null) {
			unregisterReceiver(refreshCardReceiver);
		}
		if (refreshCatReceiver != null) {
			unregisterReceiver(refreshCatReceiver);
		}
		if (qjReceiver != null) {
			unregisterReceiver(qjReceiver);
		}
	}

	public void closeDraw(){
		drawer_layout.closeDrawer(GravityCompat.END);
	}

	/**
	 * Reloads the cards for the current category and page when another screen sends
	 * REFRESH_CARD_ACTION.
	 */
	public class RefreshCardReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Constants.log_i("RefreshCardReceiver", "RefreshCardReceiver", intent.getAction());
			if (intent.getAction().equals(REFRESH_CARD_ACTION)) {
				getCardData();
			}
		}

	}
	/**
	 * Rebuilds the tabs through getCat, which also reloads the cards and restarts the warn pull.
	 */
	public class RefreshCatReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Constants.log_i("RefreshCardReceiver", "RefreshCardReceiver", intent.getAction());
			if (intent.getAction().equals(REFRESH_CAT_ACTION)) {
				getCat();
			}
		}

	}

	/**
	 * Shows one pushed message in the qj layout and hides the other income layouts; any running
	 * message cycle is stopped, and 5000 ms later msgLoopHandler's next tick goes on with the
	 * stored list or falls back to the today layout.
	 */
	public class QjReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			ActMainIncomeBean.Message message=null;
			if (PRESENT_QI_ACTION.equals(intent.getAction())) {
				// 开始轮询
				loading(new Handler(){
					@Override
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						startLoop();
					}
				},4000);
				try {
					// A missing extras bundle or a wrong extra type throws; it is caught, message
					// stays null and the layouts are left as they are.
					message=(ActMainIncomeBean.Message) intent.getExtras().getSerializable("messageBean");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (message!=null) {
					todayIncomeLayout.setVisibility(View.GONE);
					msgLoopHandler.removeMessages(0);
					qjIncomeLayout.setVisibility(View.VISIBLE);
					qjIncome.refreshNumer(message.getIncome());
					qjIncomeMsg.setText(message.getText());
					StringUtill.setTextViewColorText(qjIncomeMsg, message.getText());
					ontimeIncomeLayout.setVisibility(View.GONE);
					msgLoopHandler.sendEmptyMessageDelayed(0, 5000);
				}
			}
		}


	}

	/**
	 * Only the income timer stops here; onCusResume or onNewIntent restarts it, while the pull
	 * timer keeps running until finish or onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopLoop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "5_1");
	}
	/**
	 * Tag 1 puts back the last fetched totals if a counter shows "0", runs region once after a
	 * return from the background, restarts income polling through loading with 4000 ms and syncs;
	 * tag 2 only runs region and syncs, then falls into the default break.
	 */
	@Override
	public void onCusResume(int tag) {
		super.onCusResume(tag);
		switch (tag) {
		case 1:
			try {
				// A counter showing "0" gets the last value stored by presentOnTimeIncome, with
				// the extra false argument; errors here are caught so the rest of the resume still
				// runs.
				if (totalIncome.getNumStr().equals("0")) {
					totalIncome.refreshNumer(lastTotalIncome,false);
				}
				if (todayIncome.getNumStr().equals("0")) {
					todayIncome.refreshNumer(lastTodayIncome,false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Constants2_0.isResumeFromBack){
				region("1");
				// The flag is cleared after use, so region("1") runs once for each return from the
				// background.
				Constants2_0.isResumeFromBack=false;
			}
			loading(new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					startLoop();
				}
			},4000);
			tongbu();
			break;
		case 2:
			region("1");
			tongbu();
		default:
			break;
		}
	}

	/**
	 * Receivers, both timers and the service are stopped first; app status is recorded only for a
	 * logged-in user, and the setting isFirsrEnterApp is set to "0" on every exit.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistSomeReceiver();
		stopPull();
		stopLoop();
		stopService(new Intent(this, MainPageService.class));
		MobclickAgent.onEvent(this, "3");
		if (checLogin() != null) {
			recodeAppStatus();
		}
		SettingBean settingBean=getSetting();
		settingBean.setIsFirsrEnterApp("0");
		saveSetting(settingBean);
		region("0");
	}

	/**
	 * Builds tabs from the cached tags: non-KOL tags keep database order, and KOL tags that have
	 * cards, kept only for KOL users, are sorted by id descending and inserted at index 1. For
	 * example, tags 0, 5, KOL 9, KOL 12 and 7 give 0, 12, 9, 5, 7 for a KOL user and 0, 5, 7 for
	 * anyone else.
	 */
	public void getCat(){
		List<Tags> tags=DbHelper.getInstance(this).searchAllcat(Tags.class);
		Constants.print(LOG_TAG,"从数据库取出来的tags",tags.toString());
		String uid="";
		String user_tag="";
		if (checLogin()!=null){
			uid=checLogin().getUid();
			user_tag=checLogin().getUser_tag();
		}
		Constants.print(LOG_TAG,"user_tag",user_tag);
		List<Tags> tagses=new ArrayList<>();
		List<Tags> kolTagses =new ArrayList<Tags>();
		for (Tags tags1:tags){
			// A page-1 local card query runs for every tag, but its result is only used to drop
			// KOL tags that have no cards.
			ActMainTaskCardMainBean tmainbean= LocalNetWorkUtill.getCardData(1,uid,tags1.getId()+"",this,user_tag,null);
			/*去除KOL专属类别*/
			if (tags1.getIs_kol().equals("1")){
				boolean isRemove=false;
				if (tmainbean==null){
					isRemove=true;
				}else if (tmainbean.getList()==null){
					isRemove=true;
				}else if(tmainbean.getList().size()==0){
					isRemove=true;
				}
				if (!isRemove) {
					// KOL tags that have cards are still kept only for a logged-in user whose
					// is_kol is "1"; logged-out users never see them.
					if (checLogin() != null) {
						if (checLogin().getIs_kol().equals("1")) {
							kolTagses.add(tags1);
						}
					}
				}
			}else{
				tagses.add(tags1);
			}
		}
		Constants.print(LOG_TAG, "kolTagses", kolTagses.toString());
		Constants.print(LOG_TAG,"tagses",tagses.toString());
		if (kolTagses.size()!=0){
			Collections.sort(kolTagses, new Comparator<Tags>() {
				@Override
				public int compare(Tags lhs, Tags rhs) {
					// Subtracting ids orders larger ids first.
					return rhs.getId()-lhs.getId();
				}
			});
			// addAll at index 1 requires at least one non-KOL tag in tagses.
			tagses.addAll(1, kolTagses);
		}
		Constants.print(LOG_TAG,"最新tags",tagses.toString());
		tempCatList=CatchDataConvertUtill.convertTagsToCats(tagses);
		List<String>tabStrs=new ArrayList<String>();
		for (ActMainCatBean catBean:tempCatList) {
			tabStrs.add(catBean.getName());
		}
		tabsLayout.setTabs(tabStrs);
		// currentCatPosition is kept across rebuilds, so the same tab index stays selected.
		tabsLayout.setCurrentItem(currentCatPosition);
		/*缓存数据处理开始*/
		catLeftIv.setVisibility(View.INVISIBLE);
		getCardData();
		// startPull stops any running pull timer first, so each rebuild leaves a single pull whose
		// first tick runs at once.
		startPull();
		/*缓存数据处理结束*/
	}

	@Override
	public void initArgs() {
		super.initArgs();
		tempCardList = new ArrayList<ActMainTaskCardBean>();
		netWorkUtill2_0=new NetWorkUtill2_0();
		galleryAdapter = new NoEndFragAdapter(getSupportFragmentManager());
		netWorkUtill1_6 = new NetWorkUtill1_6();
		LOG_TAG="MainActivity";
		/*微信*/
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		webpage = new WXWebpageObject();
		// wxmsg wraps this webpage object, so later writes to webpage.webpageUrl change what wxmsg
		// sends.
		wxmsg = new WXMediaMessage(webpage);
		sharePrefUitl= SharePrefUitl.getInstance(getApplicationContext());
		String html=null;
		try {
			// getStringExtra gives null when the extra is absent; goPushView ignores an empty
			// value.
			html=getIntent().getStringExtra("html");
		} catch (Exception e) {
			e.printStackTrace();
		}
		goPushView(html);
	}
	@Override
	public void initView() {
		downWar=(ImageView) findViewById(R.id.act_main_down_warn);
		catLeftIv= (ImageView) findViewById(R.id.act_main_cat_left);
		catRightIv= (ImageView) findViewById(R.id.act_main_cat_right);
		/*用于装下拉tab的父布局*/
		tabsLayout = (CustomerPagerSlidingTabStrip) findViewById(R.id.act_main_tabs_layout);
		tabsLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The scroll callbacks show and hide the edge arrows, and a tab click changes the
		// category, clears its warn flag, resets to page 1 and reloads the cards.
		tabsLayout.setOnScrollListner(new CustomerPagerSlidingTabStrip.MyONScrollListener() {
			@Override
			public void onLeft() {
				Constants.print(LOG_TAG, "滑到了最左端");
				catLeftIv.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onRight() {
				Constants.print(LOG_TAG, "滑到了最右端");
				catRightIv.setVisibility(View.INVISIBLE);
			}

			@Override
			public void normal() {
				catLeftIv.setVisibility(View.VISIBLE);
				catRightIv.setVisibility(View.VISIBLE);
			}

			@Override
			public void onClick(int position) {
				currentCatPosition = position;
				removeWarn(currentCatPosition);
				currentPage = 1;
				getCardData();
			}
		});
		Constants.print(LOG_TAG,"是否刚刚好",tabsLayout.isFull()+"");
		/*用于展示收益的布局*/
		todayIncomeLayout = (RelativeLayout) findViewById(R.id.act_main_today_income_layout);
		qjIncomeLayout= (RelativeLayout) findViewById(R.id.act_main_qj_income_layout);
		ontimeIncomeLayout= (LinearLayout) findViewById(R.id.act_main_onTime_income_layout);
		todayIncomeLayout.setOnClickListener(this);
		qjIncomeLayout.setOnClickListener(this);
		ontimeIncomeLayout.setOnClickListener(this);
		/*展示收益的MyNumerLayout数字*/
		qjIncome = (MyNumerLayout) findViewById(R.id.act_main_qj_income);
		onTimeIncome= (MyNumerLayout) findViewById(R.id.act_main_onTime_income);
		totalIncome= (MyNumerLayout) findViewById(R.id.act_main_total_income);
		totalIncome.setOnClickListener(this);
		todayIncome= (MyNumerLayout) findViewById(R.id.act_main_today_income);
		/*隐藏或展示的收益提示标语*/
		qjIncomeMsg= (TextView) findViewById(R.id.act_main_qj_msg);
		ontimeIncomeMsg= (TextView) findViewById(R.id.act_main_onTime_msg);
		dotLayout= (LinearLayout) findViewById(R.id.act_main_card_dotLayout);
		iv_ueser_sinIv_warn = (ImageView)findViewById(R.id.iv_ueser_sinIv_warn);
		iv_ueser_head_warn = (ImageView)findViewById(R.id.iv_ueser_head_warn);
		findViewById(R.id.act_main_active_layout).setOnClickListener(this);
		emptyCardMsgTv= (TextView) findViewById(R.id.act_main_click_to_see_task);
		findViewById(R.id.act_main_refresh).setOnClickListener(this);
		/*活力值提示标语*/
		activTv=(TextView)findViewById(R.id.act_main_act_text);
		getSupportFragmentManager();
		/*用于装载卡片详细信息，内部帮您动态归类了预览卡片和详细卡片的排列顺序*/
		cardView = (CardView) findViewById(R.id.act_main_card_view);
		// Positions can run past the list size, so they are taken modulo the card count; with 3
		// cards, position 7 opens card 1.
		cardView.setOnCardClickListener(new CardView.OnCardClickListener() {
			@Override
			public void onCardClick(View view, int position) {
				int index=position%tempCardList.size();
				goCardDetailView(tempCardList.get(index));
			}
		});
		cardView.setOnFirstVisibleListener(new CardView.OnFirstVisibleListener() {
			@Override
			public void onFirstVisible(int posision) {
				// Without cards there is nothing to track; otherwise the same modulo sets
				// currentCardPositon, which share and refuse read, and lights the matching dot.
				if (tempCardList==null||tempCardList.size()==0) {
					return;
				}else{
					currentCardPositon=posision%tempCardList.size();
					dotSelector(posision%tempCardList.size());
				}
			}
		});
		downIv= (ImageView) findViewById(R.id.act_main_down);
		refreshIv= (ImageView) findViewById(R.id.act_main_refresh);
		downIv.setOnClickListener(this);
		refreshIv.setOnClickListener(this);
		initLoadingView(R.id.act_main_loading_view);
		actProgress = (ProgressBar) findViewById(R.id.act_main_act_progress);
		findViewById(R.id.iv_ueser_sinIv).setOnClickListener(this);
		emptyCardLayout= (LinearLayout) findViewById(R.id.act_main_empty_card_view);
		emptyCardLayout.setOnClickListener(this);
		iv_ueser_head = (ImageView) findViewById(R.id.iv_ueser_head);

		/************************************************抽屉布局**********************************************************************************/
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Opening the drawer first shows the revenue guide once, then either sends a logged-out
		// user to login after 500 ms or loads the drawer data.
		drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				SettingBean settingBean = getOperate();
				// A null or "0" revenue flag means the guide has not been shown; saving "revenue"
				// keeps it from showing again.
				if ("0".equals(settingBean.getRevenue()) || settingBean.getRevenue() == null) {
					operateView = new OperateView(MainActivity.this, View.inflate(MainActivity.this, R.layout.operate_view_revenue_way, null));
					operateView.show();
					settingBean.setRevenue("revenue");
					saveOperate(settingBean);
				}
				if (checLogin() == null) {
					// isLoginClick blocks repeated toasts and login screens while the 500 ms delay
					// is pending, and the delayed handler clears it after opening login.
					if (!isLoginClick) {
						showToast("您还未登录，请先登录");
						isLoginClick = true;
						loading(new Handler() {
							@Override
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								goLoginView();
								isLoginClick = false;
							}
						}, 500);
					}
				} else {
					getPersonCenterData();
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
		mDrawer = (FrameLayout) findViewById(R.id.right_drawer);
		// 个人信息
		menuHolder = new MenuHolder(this);
		// MenuHolder supplies the drawer's content view, which is added into the right-side frame.
		mDrawer.addView(menuHolder.getRootView());

		iv_ueser_head.setOnClickListener(this);
		personCenterIconIv = (ImageView) findViewById(R.id.act_main_personcenter_tx);
		nickNameTv = (TextView) findViewById(R.id.act_main_personcenter_nickName);
		personcenter_rank_warn = (ImageView) findViewById(R.id.act_main_personcenter_rank_warn);
		setting_warn = (ImageView) findViewById(R.id.act_main_personcenter_setting_warn);
		invite_warn = (ImageView) findViewById(R.id.act_main_personcenter_invite_warn);
		moveMoney_warn = (ImageView) findViewById(R.id.act_main_personcenter_moveMoney_warn);
		
		/*初始化个人中心数字numertextview*/
		initNumberTvs();
		/*点击操作指引*/
		if (isFirst()) {
			initFirstLeadLayout();
			setFirstFalse();
		}
		/**************************************************************抽屉布局结束**************************************************************************************/
	}

	/**
	 * Shows the click guide once: a null or "0" click flag shows it, and saving "click" marks it
	 * as shown.
	 */
	public void initFirstLeadLayout() {
		SettingBean settingBean = getOperate();
		if ("0".equals(settingBean.getClick()) || settingBean.getClick() == null) {
			operateView = new OperateView(this, View.inflate(this, R.layout.operate_view_onclick_selected, null));
			operateView.show();
			settingBean.setClick("click");
			saveOperate(settingBean);
		}
	}
	
	/**
	 * setIntent makes later getIntent calls see the new extras; a logged-in user gets fresh drawer
	 * data and restarted income polling, otherwise the drawer is closed. The html extra then goes
	 * through goPushView as in initArgs.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		startProgressDialog();
		Constants.print(LOG_TAG, "onNewIntent======================>");
		if (checLogin()!=null){
			getPersonCenterData();
			startLoop();
		}else {
			drawer_layout.closeDrawer(GravityCompat.END);
		}
		String html=null;
		try {
			html=intent.getStringExtra("html");
		} catch (Exception e) {
			e.printStackTrace();
		}
		goPushView(html);
	}

	/**
	 * Retry after a load error: income polling restarts for a logged-in user, and the cache sync
	 * runs either way.
	 */
	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		if (checLogin()!=null){
			startLoop();
		}
		tongbu();
	}

	public void onFail() {

	}

	/**
	 * Stops any previous timer first, so only one poll runs at a time. The first tick fires at
	 * once and then every tempTime ms, which is 60000 ms, once a minute. A closed screen (a
	 * delayed start after finish) polls no more.
	 */
	public void startLoop(){
		stopLoop();
		if (isFinishing()) return;
		TimerTask timerTask=new TimerTask() {

			@Override
			public void run() {
				// The timer thread cannot touch views, so each tick only posts a message;
				// loopHandler runs getIncome on the main thread.
				Message msg=Message.obtain();
				msg.what=1;
				loopHandler.sendMessage(msg);
			}
		};
		timer=new Timer();
		timer.schedule(timerTask, 0, tempTime);
	}

	/**
	 * 停止轮询
	 */
	public void stopLoop(){
		// Exceptions are swallowed, so stopping when timer is already null, because it was never
		// started or was already stopped, does nothing; nulling the field marks it stopped.
		try {
			timer.purge();
			timer.cancel();
			timer=null;
		} catch (Exception e) {
		}
	}

	/**
	 * Same pattern as startLoop for warn flags: any earlier pull timer is stopped, a finishing
	 * screen starts none, and the first tick runs at once, then one every pullTime ms.
	 */
	public void startPull(){
		stopPull();
		if (isFinishing()) return;
		TimerTask timerTask=new TimerTask() {

			@Override
			public void run() {
				Message msg=Message.obtain();
				msg.what=1;
				pullHandler.sendMessage(msg);
			}
		};
		pullTimer=new Timer();
		pullTimer.schedule(timerTask, 0, pullTime);
	}

	public void stopPull(){
		// Like stopLoop, a null pullTimer throws and is ignored, so extra calls do nothing.
		try {
			pullTimer.purge();
			pullTimer.cancel();
			pullTimer=null;
		} catch (Exception e) {
		}
	}

	/**
	 * Only runs for a logged-in user; the reply arrives as GET_FLASH_INCOME_ACTION and goes
	 * through dealWithFlashIncomeResult to presentOnTimeIncome.
	 */
	public void getIncome(){
		if (checLogin()!=null) {
			Constants.log_i(LOG_TAG,"getIncome","执行");
			GetParamsUtill paramsUtill=new GetParamsUtill(Constants.FLASH_INCOME_URL);
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("token", checLogin().getToken());
			networkUtill.flashIncome(paramsUtill.getParams(), this);
			Constants.print(LOG_TAG,"获得实时收益url",paramsUtill.getApandParams());
		}
	}

	private void initNumberTvs() {
		personCenterIncome = (MyNumerLayout) findViewById(R.id.act_main_personcenter_totayincome_layout);
	}

	/**
	 * The last shown totals let presentOnTimeIncome skip counters whose value has not changed, and
	 * let onCusResume restore counters that show "0"; isLoginClick is the pending-login guard
	 * shared by the login prompts.
	 */
	private String lastTotalIncome="",lastTodayIncome="";
	private boolean isClick=false,isLoginClick=false;
	/**
	 * Asks for the share messages of one mission for a logged-in user; the reply,
	 * GET_SHERE_MESSAGE_ACTION, is handed to the share dialog by dealWithGetShareMessageResult.
	 */
	public void getShareMessage(String msid){
		if (checLogin()!=null){
			NetWorkUtill1_7 netWorkUtill1_7 =new NetWorkUtill1_7();
			GetParamsUtill paramsUtill=new GetParamsUtill();
			paramsUtill.add("msid",msid );
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("token", checLogin().getToken());
			netWorkUtill1_7.getShareMessage(paramsUtill.getParams(), this);
			startProgress();
			Constants.print(LOG_TAG, "获得分享可选信息url",Constants1_7.GET_SHERE_MESSAGE_URL+paramsUtill.getApandParams());
		}
	}

	/**
	 * 显示分享的popView
	 */
	protected void sharePopWindow() {
		// Requests share messages for the front card, then builds the blurred share dialog; its
		// buttons set shareType to 0 for a friend or 1 for moments and run the per-mission limit
		// check.
		getShareMessage(tempCardList.get(currentCardPositon).getId());
		MobclickAgent.onEvent(this,"7_4");
		fragment = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putInt("bundle_key_blur_radius", 15);
		args.putFloat("bundle_key_down_scale_factor", 5.0F);
		fragment.setArguments(args);
		fragment.setCancelable(true);
		//否打印Debug日志，方便排错  开发过程中需要查看日志，发布的时候需要改为false
		fragment.debug(false);
		fragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_wx_appmessage:
					/*微信朋友*/
					shareType=0;
					fragment.dismiss();
					try {
						// limitDifferClick returns a limit code for this mission and target; any
						// exception is caught and nothing is shared.
						int  limitResult = limitDifferClick(tempCardList.get(currentCardPositon).getId(),shareType);
						checkLimitResult(limitResult);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.iv_wx_timeline:
					/*微信朋友圈*/
					shareType = 1;
					fragment.dismiss();
					try {
						int  limitResult = limitDifferClick(tempCardList.get(currentCardPositon).getId(),shareType);
						checkLimitResult(limitResult);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.iv_wx_dismiss:
					fragment.dismiss();
					break;
				}
			}
		});
		fragment.show(getFragmentManager(), "blur_sample");
	}

	/**
	 * 检查结果
	 * @param limitResult
	 */
	private void checkLimitResult(int limitResult) {
		// The two CLOSE codes share at once, the different-mission OPEN code asks first with a
		// warning, and the friend OPEN code shows a one-button notice that then shares; any other
		// code does nothing.
		if (limitResult == Constants. WXSHARE_DIFFRENT_MISSION_LIMIT_CLOSE) {
			openWXToShare();
		} else if (limitResult == Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_OPEN) {
			showClickDifferentAler();
		} else if (limitResult == Constants.WXSHARE_FREIND_LIMIT_COLSE) {
			openWXToShare();
		} else if (limitResult == Constants.WXSHARE_FREIND_LIMIT_OPEN) {
			openLimitDialog();
		}
	}


	// get获取分享信息
	private void openWXToShare() {
		// Needs wxShareData from dealWithWXShareResult; it keeps the mission id, link, title and
		// abstract from the parsed bean, then loads the icon, and getURLimage sends the message
		// once the image arrives.
		Constants.print(LOG_TAG, "微信分享成功share接口", wxShareData);
		startProgress();
		Constants.CURRENT_SHARE_ACTIVITY = "0";
		fragment.dismiss();
		WXShareBean wxShareBean = GsonUtill.getObejctFromJSON(wxShareData,WXShareBean.class);
		id = wxShareBean.data.id;
		wx_url = wxShareBean.data.url;
		title=wxShareBean.data.mname;
		description=wxShareBean.data.abs;
		getURLimage(wxShareBean.data.icon);
	}

	/**
	 * 警告框
	 */
	private void showClickDifferentAler(){
		// Two-button warning: continue shares through openWXToShare, and cancel only closes the
		// dialog.
		CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
		builder.setTitle("赢联提示");
		builder.setMessage("分享节奏太快有可能会被朋友圈的小伙伴嫌弃哦，确认分享？");
		builder.setPositiveButton("任性继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openWXToShare();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("暂不分享", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogue, int witch) {
				dialogue.dismiss();
			}
		});
		CustomerAlertDialog customerAlertDialog = builder.create();
		customerAlertDialog.show();
	}

	public void goSinView(){
		// A logged-out user gets a toast and login after 500 ms unless a redirect is already
		// pending; a logged-in user opens the sign-in screen and the sign warn icon is hidden.
		if (checLogin() == null&&!isLoginClick) {
			showToast("您还未登录，请先登录");
			isLoginClick = true;
			loading(new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					goLoginView();
					isLoginClick = false;
				}
			}, 500);
		} else if (checLogin() != null){
			Intent intent =new Intent(MainActivity.this,EveryDaySinAct.class);
			startActivity(intent);
			iv_ueser_sinIv_warn.setVisibility(View.GONE);
		}
	}


	/**
	 * 带验证码提交分享请求
	 */
	private void startToShare(String vcode){
		// Builds a POST body with uid, the front card's msid, token, share "0", the device uuid,
		// the code from the verify dialog, vtype "2" and an MD5 of msid, "|0|" and
		// GetParamsUtill.ENCRYPT_KEY; for msid "42" the hashed text is "42|0|" followed by the
		// key. The reply comes back as MISSION_SHARE_ACTION.
		if (sharePrefUitl.getUserFromLocal()==null) {
			stopProgressDialog();
			showToast("请登陆！");
		}else{
			RequestParams params=new RequestParams();
			List<NameValuePair> list=new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("uid", sharePrefUitl.getUserFromLocal().getUid()));
			list.add(new BasicNameValuePair("msid", tempCardList.get(currentCardPositon).getId()));
			list.add(new BasicNameValuePair("token", sharePrefUitl.getUserFromLocal().getToken()));
			list.add(new BasicNameValuePair("share", "0"));
			String encryptValue = MD5Util.getMD5Str(tempCardList.get(currentCardPositon).getId() + "|0|" + GetParamsUtill.ENCRYPT_KEY);
			list.add(new BasicNameValuePair("vuuid",Constants.getUUID(this)));
			list.add(new BasicNameValuePair("vcode",vcode));
			list.add(new BasicNameValuePair("vtype","2"));
			list.add(new BasicNameValuePair("EncryptedValue", encryptValue));
			params.addBodyParameter(list);
			startProgressDialog();
			networkUtill.wxShare(params, this);
		}
	}
	
	protected void closePopupWindow() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
		}
	}

	@Override
	public void onFile(int action, Object data) {
		findViewById(R.id.act_main_card_gif).setVisibility(View.GONE);
		super.onFile(action, data);
		showToast(getResources().getString(R.string.net_erro_erro_toast));
		stopProgressDialog();
		if (action == NetWorkUtill.GET_LEAVE_INCOME_ACTION || action == 1003) {
			loading(new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					loadingErro();
				}
			},1000);
		} else {
			loading(new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
				}
			},1000);
		}
	}

	/**
	 * Handles the server category list, action 202; data.toString runs before the code check, so
	 * data must not be null here. On success it rebuilds the tabs the same way as the end of
	 * getCat.
	 */
	public void dealWithGetCatResult(String code, String msg, Object data) {
		Constants.print(LOG_TAG,"dealWithGetCatResult  data",data.toString());
		if (!code.equals("0")) {
			Constants.print(LOG_TAG, "dealWithGetCatResult", msg);
			showToast("没有获取到类别哦~");
		}else{
			tempCatList=(List<ActMainCatBean>) data;
			List<String>tabStrs=new ArrayList<String>();
			for (ActMainCatBean catBean:tempCatList) {
				tabStrs.add(catBean.getName());
			}
			tabsLayout.setTabs(tabStrs);
			tabsLayout.setCurrentItem(currentCatPosition);
			/*缓存数据处理开始*/
			catLeftIv.setVisibility(View.INVISIBLE);
			getCardData();
			startPull();
			/*缓存数据处理结束*/
		}
	}
	
	public void menuWarn(View v, int visibility) {
		v.setVisibility(visibility);
	}

	/*控制user按钮的轮廓图标*/
	private void userButton() {
		// The head outline warn shows while any of the four drawer warn icons is visible and hides
		// when all four are gone.
		if (personcenter_rank_warn.getVisibility() == View.GONE && setting_warn.getVisibility() == View.GONE
				&& invite_warn.getVisibility() == View.GONE && moveMoney_warn.getVisibility() == View.GONE) {
			iv_ueser_head_warn.setVisibility(View.GONE);
		} else {
			iv_ueser_head_warn.setVisibility(View.VISIBLE);
		}
	}

	public void pullResult(String code, String msg, Object data,ActMainMessageBean actMainMessageBean) {
		// Sign and right flags are compared as text, so a number 1 and a string "1" both count.
		// For each tab the warn flag is set when its id matches any sort id; tab dots leave out
		// the category with id "0", though its flag is still set. Example: tab ids 0, 3, 5 and
		// sort ids 0, 5 give flags 1, 0, 1, dot indexes [2], and the down-arrow warn shown.
		if (code.equals("0")) {
			/*签到*/
			if ("1".equals(actMainMessageBean.getSign()+"")) {
				iv_ueser_sinIv_warn.setVisibility(View.VISIBLE);
			}else{
				iv_ueser_sinIv_warn.setVisibility(View.GONE);
			}
			/*棒棒小贴士*/
			if ("1".equals(actMainMessageBean.getRight()+"")) {
				iv_ueser_head_warn.setVisibility(View.VISIBLE);
			}else{
				iv_ueser_head_warn.setVisibility(View.GONE);
			}
			List<ActMainMessageBean.SortEntity>sorts=actMainMessageBean.getSort();
			if (sorts==null) {
				clearWar();
			}else{
				/*save i in a List,it shows left warn. */
				List<Integer>indexs=new ArrayList<Integer>();
				boolean isWar;
				boolean isOneWar=false;
				int tempSize=tempCatList.size();
				for (int i = 0; i < tempSize; i++) {
					isWar=false;
					/*indicate if the iteam have warn icon.*/
					for (int j = 0; j < sorts.size(); j++) {
						ActMainMessageBean.SortEntity sort=sorts.get(j);
						if (tempCatList.get(i).getId().equals(sort.getId()+"")){
							isWar=true;
						}
					}
					if (isWar) {
						isOneWar=true;
						tempCatList.get(i).setWarn("1");
						if (!tempCatList.get(i).getId().equals("0")) {
							indexs.add(i);
						}
					}else{
						tempCatList.get(i).setWarn("0");
					}
				}
				tabsLayout.refreshDot(indexs);
				if (isOneWar) {
					downWar.setVisibility(View.VISIBLE);
				}else{
					downWar.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * remove all warn icon.
	 */
	public void clearWar(){
		// Clears every tab dot, the down-arrow warn and the warn flag on each category, used when
		// the pull reply has no sort list.
		tabsLayout.refreshDot(new ArrayList<Integer>());
		downWar.setVisibility(View.GONE);
		for (int i = 0; i < tempCatList.size(); i++) {
			tempCatList.get(i).setWarn("0");
		}
	}
	
	
/**
 * dealWithGetShareMessageResult
 ** @param code
 * @param msg
 * @param data
 */
	public void dealWithGetShareMessageResult(String code, String msg, Object data) {
		// A null list tells the share dialog that no messages are available.
		if (code.equals("0")) {
			List list1 = (List) data;
			fragment.setMessages(list1);
		}else{
			fragment.setMessages(null);
		}
	}

	/*右侧滑的按钮提示*/
	private void RightWarn(ActMainPersonCenterBean.Update update) {
		// Each of the four server flags, when "1", shows its drawer warn icon; any other value
		// hides it.
		Constants.print(LOG_TAG, "RightWarn", update.toString());
		if ("1".equals(update.getPaihang() + "")) {
			menuWarn(personcenter_rank_warn, View.VISIBLE);
		} else {
			menuWarn(personcenter_rank_warn, View.GONE);
		}
		if ("1".equals(update.getShezhi() + "")) {
			menuWarn(setting_warn, View.VISIBLE);
		} else {
			menuWarn(setting_warn, View.GONE);

		}
		if ("1".equals(update.getHaoyou() + "")) {
			menuWarn(invite_warn, View.VISIBLE);
		} else {
			menuWarn(invite_warn, View.GONE);
		}
		if ("1".equals(update.getHongbao() + "")) {
			menuWarn(moveMoney_warn, View.VISIBLE);
		} else {
			menuWarn(moveMoney_warn, View.GONE);
		}
	}

	/**
	 * Fills the drawer with today's income, exchanged money, balance, total income, nickname and
	 * avatar on code "0"; any other code shows the server message.
	 */
	private void dealWithGetPersonCenterDataResult(String code, String msg, Object data) {
		Constants.print(LOG_TAG, "dealWithGetPersonCenterDataResult");
		if (code.equals("0")) {
			ActMainPersonCenterBean bean= (ActMainPersonCenterBean) data;
			Constants.print(LOG_TAG,"dealWithGetPersonCenterDataResult_ActMainPersonCenterBean",bean.toString());
			if (bean.getUpdate()!=null){
				RightWarn(bean.getUpdate());
			}
			personCenterIncome.refreshNumer(bean.getTodayIncome());
			/*兑现记录*/
			TextView excMoney = (TextView) findViewById(R.id.act_main_personcenter_exchangeMoney);
			excMoney.setText(bean.getExcMoney());
			/*余额*/
			TextView remainMoney = (TextView) findViewById(R.id.act_main_personcenter_remainMoney);
			remainMoney.setText(bean.getBalance());
			/*累计收益*/
			TextView totalIncomes= (TextView) findViewById(R.id.act_main_personcenter_totalIncome);
			totalIncomes.setText(bean.getCumulative());
			/*昵称*/
			nickNameTv.setText(bean.getNickname());
			ImageLoader.getInstance().displayImage(bean.getIcon(),personCenterIconIv,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					// The loaded bitmap is set on the avatar view by hand in the completion
					// callback.
					personCenterIconIv.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
		}else{
			showToast(msg);
		}
	}

	/**
	 * 返回操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For a logged-in user the back key has to be pressed twice within 2000 ms to leave. A
		// press at 10000 ms shows the toast, one at 11500 ms exits, one at 12500 ms shows the
		// toast again; since curentTime starts at 0, the first press always shows it. Logged-out
		// users leave on one press.
		if (checLogin()!=null){
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				long time = System.currentTimeMillis();
				if (time-curentTime<2000){
					return super.onKeyDown(keyCode, event);
				}else{
					showToast("再按一次退出", true);
					curentTime=time;
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 处理微信分享的回调结果
	 * @param code
	 * @param msg
	 * @param data
	 */
	private void dealWithWXShareCallbackResult(String code, String msg, Object data) {
		// On success the share is reported for the front card with done "2", the invite-task
		// dialog check runs for the same card and the cards reload; any other code toasts a
		// failure.
		if (code.equals("0")) {
			showToast("分享成功");
			doTaskAnalysis(tempCardList.get(currentCardPositon).getId());
			isShowInviteTaskDialog(tempCardList.get(currentCardPositon).getId());
			getCardData();
		}else{
			showToast("分享失败");
		}
	}
	/**
	 * 处理微信分享的结果
	 * @param code
	 * @param msg
	 * @param data
	 */
	private void dealWithWXShareResult(String code, String msg, Object data) {

		// The raw reply is kept for openWXToShare before the share dialog opens; on error only the
		// server message is shown.
		if (code.equals("0")) {
			wxShareData = data.toString();
			sharePopWindow();
			Constants.print(LOG_TAG,"微信分享成功share接口",data.toString());
		}else{
			showToast(msg);
		}
	}
	
	/** 获取网络图片 **/
	private void getURLimage(String path) {
		// The image loads into a throwaway ImageView only to get the bitmap; on completion the
		// stored link, title and description fill the message and it is sent to the scene in
		// shareType. A failed load closes the progress dialog and toasts a failure.
		ImageLoader.getInstance().displayImage(path, new ImageView(this),new ImageLoadingListener() {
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
				webpage.webpageUrl = wx_url;
				wxmsg.title = title;
				wxmsg.description = description;
				// The bitmap is shrunk by createBitmapThumbnail before it becomes thumbnail bytes.
				wxmsg.thumbData = Util.bmpToByteArray(createBitmapThumbnail(bitmap),true);
				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = wxmsg;
				req.scene = shareType;
				api.sendReq(req);
				stopProgressDialog();
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}
	/** 拒绝任务的回调结果 **/
	private void dealWithRefuseTaskResult(String code, String msg) {
		// Code "0" reloads the cards so the refused card disappears, code "1" shows a generic
		// failure, and other codes show the server message.
		if (code.equals("0")) {
			showToast("操作成功");
			getCardData();
		}else if(code.equals("1")){
			showToast("操作失败");
		}else{
			showToast(msg);
		}
	}
	/** 处理任务卡片 **/
	private void dealWithgetTaskCardResult(String code, String msg, Object data) {
		// A success code stores the bean, shows the cards and marks the first start as done; code
		// 1002 hides the refresh button and card area and shows the empty layout. Other codes only
		// hide the loader.
		findViewById(R.id.act_main_card_gif).setVisibility(View.GONE);
		if (StringUtill.isHttpOk(code)) {
			Constants.log_i(LOG_TAG,"dealWithgetTaskCardResult",data.toString());
			mainBean = (ActMainTaskCardMainBean) data;
			tempCardList = mainBean.getList(); //队列任务
			presentCard();
			SettingBean settingBean=getSetting();
			if (settingBean.getIsFirsrStartApp().equals("0")){
				settingBean.setIsFirsrStartApp("1");
				saveSetting(settingBean);
			}
		}else if (code.equals("1002")) {
			refreshIv.setVisibility(View.GONE);
			emptyCardLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.act_main_card_view_layout).setVisibility(View.GONE);
		}
	}
	
	/**0	Y	String	用户唯一id，没有填空字符串
	1	Y	String	任务任务id
	2	Y	String	2——点击分享卡片（分享次数+1）/3——取消 (忽视)*/
	
	public void doTaskAnalysis(String id){
		// Reports an action on mission id with done "2", as the field table above describes; it
		// runs only for a logged-in user.
		if (checLogin()!=null) {
			GetParamsUtill paramsUtill=new GetParamsUtill();
			paramsUtill.add("mid", id);
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("done", "2");
			paramsUtill.add("token",checLogin().getToken());
			networkUtill.doTaskAnalysis(paramsUtill.getParams(), this);
			Constants.print(LOG_TAG, "任务执行统计url",
					Constants.DO_TASK_ANALASIS_URL+paramsUtill.getApandParams());
		}
	}
	
	
	public void doTaskPull(){
		// Posts uid, token, app version and device type for a logged-in user; the logged URL
		// leaves out the token.
		if (checLogin()!=null){
			RequestParams params=new RequestParams();
			List<NameValuePair>list=new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("uid", checLogin().getUid()));
			list.add(new BasicNameValuePair("token",checLogin().getToken()));
			list.add(new BasicNameValuePair("version", SystemUtil.getVersion(MainActivity.this)));
			list.add(new BasicNameValuePair("deviceType", "android"));
			params.addBodyParameter(list);
			netWorkUtill2_0.doTaskPull(params, this);
			Constants.print(LOG_TAG,"doTaskPull",
					Constants1_7.DO_TASK_PULL+"?uid="+checLogin().getUid()+"&version="+SystemUtil.getVersion(MainActivity.this)+"&deviceType=android");
		}
	}

	public void removeWarn(int position){
		// Clears the model's warn flag for one tab; the tab dot itself is updated by the next
		// pullResult.
		if (tempCatList!=null) {
			tempCatList.get(position).setWarn("0");
		}
	}

	/**
	 * Shows the cards or the empty layout. With no cards the text is the refresh hint on the first
	 * load, the hidden-tasks or all-done text for category id "0" (chosen by isHide "1"), and
	 * otherwise the no-tasks-in-category text. Afterwards isFirst is false, the refresh button
	 * shows only when totalpage is above 1, and the dots are rebuilt.
	 */
	public void presentCard() {
		if (mainBean==null) {
			tempCardList=new ArrayList<ActMainTaskCardBean>();
		}else{
			tempCardList = mainBean.getList(); //队列任务
		}
		if (tempCardList.size() == 0) {
			if (isFirst) {
				emptyCardMsgTv.setText("  点击刷新按钮\n可刷新任务队列");
			}else if (mainBean!=null && "0".equals(tempCatList.get(currentCatPosition).getId())) {
				if ("1".equals(mainBean.getIsHide())) {
					emptyCardMsgTv.setText("   当前没有更多任务了，\n可前往查看已隐藏任务");
				}else{
					emptyCardMsgTv.setText("            嗨任务小达人，\n您当日的任务已经全部做完，\n            请再接再厉哦！");
				}
			}else{
				emptyCardMsgTv.setText("  当前暂无此类任务\n请查看其它类别任务");
			}
			emptyCardLayout.setVisibility(View.VISIBLE);
			emptyCardLayout.setOnClickListener(this);
			findViewById(R.id.act_main_card_view_layout).setVisibility(View.GONE);
		}else{
			findViewById(R.id.act_main_card_view_layout).setVisibility(View.VISIBLE);
			emptyCardLayout.setVisibility(View.GONE);
			presentGalleryData();
		}
		isFirst=false;
		int totalPage=0;
		if (mainBean!=null) {
			// totalpage must be a numeric string; with no bean the page count is 0 and refresh is
			// hidden.
			totalPage=Integer.valueOf(mainBean.getTotalpage());
		}
		if (totalPage<=1) {
			refreshIv.setVisibility(View.GONE);
		}else{
			refreshIv.setVisibility(View.VISIBLE);
		}
		addDots();
	}


	/**
	 * 一秒后开始轮询收益
	 */
	private void getOnTimeIncomeOneMinuteLater(){
		// Starts income polling after loading runs with a 1000 ms value.
		loading(new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				startLoop();
			}
		}, 1000);
	}
	/**
	 * 退出时调用
	 */
	@Override
	public void finish() {
		// Stops both timers as soon as finish is called, before onDestroy; LogoutReceiver relies
		// on this.
		stopPull();
		stopLoop();
		Constants.log_i(LOG_TAG, "finish停止了刷新", "");
		super.finish();
	}

	public void presentOnTimeIncome(String msg) {
		// The activity bar and text come from dynamic over alldynamic, for example "30/100"; the
		// present warn shows when isget is "1". A counter animates only when its value differs
		// from the last one, so a total of "120" followed by "120" is left alone, while "125" is
		// refreshed. The message cycle is restarted last.
		int progress=Integer.valueOf(actMainIncomeBean.getDynamic());
		int maxProgress=Integer.valueOf(actMainIncomeBean.getAlldynamic());
		actProgress.setMax(maxProgress);
		actProgress.setProgress(progress);
		activTv.setText(actMainIncomeBean.getDynamic()+"/"+actMainIncomeBean.getAlldynamic());
		if (actMainIncomeBean.getIsget().equals("1")) {
			findViewById(R.id.act_main_presentWar).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.act_main_presentWar).setVisibility(View.GONE);
		}
		if (!lastTotalIncome.equals(actMainIncomeBean.getTotGold())) {
			totalIncome.refreshNumer(actMainIncomeBean.getTotGold());
		}
		if (!lastTodayIncome.equals(actMainIncomeBean.getTodaygold())) {
			todayIncome.refreshNumer(actMainIncomeBean.getTodaygold());
		}
		lastTotalIncome=actMainIncomeBean.getTotGold();
		lastTodayIncome=actMainIncomeBean.getTodaygold();
		presentMsg();
	}

	/**
	 * Index of the next message to show; it goes back to 0 when a cycle ends or the list is empty.
	 */
	private int currentMsgIndex=0;
	/**
	 * 处理Msg
	 */
	public void presentMsg(){
		// The list is replaced but currentMsgIndex is kept, so a new list goes on from the same
		// index; if that index is past the new list's end the handler shows the today layout and
		// resets to 0.
		msgLoopHandler.removeMessages(0);
		this.messages=actMainIncomeBean.getMsg();
		if (this.messages.size()>0) {
			msgLoopHandler.sendEmptyMessage(0);
		}else{
			todayIncomeLayout.setVisibility(View.VISIBLE);
			qjIncomeLayout.setVisibility(View.GONE);
			ontimeIncomeLayout.setVisibility(View.GONE);
			currentMsgIndex=0;
			msgLoopHandler.removeMessages(0);
		}
	}
	/**
	 * Each tick shows one message and schedules the next in 5000 ms; after the last one the today
	 * layout returns. With two messages, msg0 shows at 0 s, msg1 at 5 s and the today layout at 10
	 * s; a new cycle starts only at the next presentMsg.
	 */
	private Handler msgLoopHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (messages.size()>0&&currentMsgIndex<messages.size()) {
				presentOneMsg(messages.get(currentMsgIndex));
				currentMsgIndex++;
				msgLoopHandler.sendEmptyMessageDelayed(0, 5000);
			}else{
				todayIncomeLayout.setVisibility(View.VISIBLE);
				qjIncomeLayout.setVisibility(View.GONE);
				ontimeIncomeLayout.setVisibility(View.GONE);
				currentMsgIndex=0;
				msgLoopHandler.removeMessages(0);
			}
		}
	};
	/**
	 * The content fades out first, and the number and text are swapped in onAnimationEnd, so the
	 * change happens while hidden before the fade-in.
	 */
	public void presentOneMsg(final ActMainIncomeBean.Message message){
		qjIncomeLayout.setVisibility(View.GONE);
		todayIncomeLayout.setVisibility(View.GONE);
		ontimeIncomeLayout.setVisibility(View.VISIBLE);
		final View view=findViewById(R.id.act_main_onTime_income_layout_content);
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.fade_out);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onTimeIncome.refreshNumer(message.getIncome());
				ontimeIncomeMsg.setText(message.getText());
				StringUtill.setTextViewColorText(ontimeIncomeMsg, message.getText());
				Animation inAnim=AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in);
				view.startAnimation(inAnim);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}
	
	public void goMessageView(){
		if (checLogin()==null) {
			goLoginView();
		}else{
			Intent intent=new Intent();
			// The type of the first income message picks the screen: 1 vitality, 2 invite, 3
			// transaction detail with tag "1"; type 4 opens nothing. It needs an income bean with
			// at least one message.
			int typei=Integer.valueOf(actMainIncomeBean.getMsg().get(0).getType());
			switch (typei) {
			case 1:
				intent.setClass(this, VitalityActivity.class);
				break;
			case 2:
				intent.setClass(this, InviteAct.class);
				break;
			case 3:
				intent.setClass(this, BasicFragmentActivity.class);
				intent.putExtra("tag", "1");// 1为从首页跳转到交易明细的标志
				break;

			default:
				break;
			}
			if (typei!=4) {
				startActivity(intent);
			}
		}
	}

	/**
	 * Only a success code stores the bean and updates the counters; other codes leave the last
	 * values on screen.
	 */
	private void dealWithFlashIncomeResult(String code, String msg,Object data) {
		if (StringUtill.isHttpOk(code)){
			actMainIncomeBean= (ActMainIncomeBean) data;
			Constants.log_i(LOG_TAG, "dealWithFlashIncomeResult--actMainIncomeBean", actMainIncomeBean.toString());
			presentOnTimeIncome(msg);
		}
	}
	
	/**
	 * 添加指示点
	 */
	public void addDots(){
		// Builds one off-state dot per card; dotSelector later turns on the dot at the front
		// card's index.
		if (tempCardList==null) {
			dotLayout.removeAllViews();
		}else{
			dotLayout.removeAllViews();
			dots=new ImageView[tempCardList.size()];
			for (int i = 0; i < tempCardList.size(); i++) {
				ImageView imageView=new ImageView(this);
				imageView.setImageResource(R.drawable.indicator_off);
				imageView.setPadding(5, 5, 5, 5);
				dotLayout.addView(imageView);
				dots[i]=imageView;
			}
		}
	}
	
	/**
	 * 选择指引点
	 */
	public void dotSelector(int index){
		if (dots!=null) {
			for (int i = 0; i < dots.length; i++) {
				if (index==i) {
					dots[i].setImageResource(R.drawable.indicator_on);
				}else{
					dots[i].setImageResource(R.drawable.indicator_off);
				}
			}
		}
	}

	/**
	 * Shows at most 5 cards at once: 3 cards give 3, and 8 cards give 5; a new adapter is bound on
	 * every call.
	 */
	private void presentGalleryData() {
		if (tempCardList.size()<5) {
			cardView.setMaxVisibleCount(tempCardList.size());
		}else{
			cardView.setMaxVisibleCount(5);
		}
		adapter = new ActMainCardAdapter(this);
			adapter.setData(tempCardList);
			cardView.setAdapter(adapter);
	}

	public void initCard() {
	}

	/**
	 * isHide is set to "1" before the checks, so a logged-in user past the first card load always
	 * reaches the hidden card list; a logged-out user gets a toast and login after 800 ms.
	 */
	public void goRefuseCardView() {
		mainBean.setIsHide("1");
		if (checLogin()==null) {
			showToast("您还未登陆，请先登录");
			loading(new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					goLoginView();
				}
			}, 800);
		}else{
		/*首页没有卡片，强制点击刷新按钮跳转*/
			if (!isFirst) {
				if (mainBean.getIsHide().equals("1")) {
					Intent intent =new Intent(this, RejectCardListsActivity.class);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * item tells the detail screen which tab to open as text: 0 from the income layouts and 1 from
	 * the total counter.
	 */
	public void goIncomeDetail(int item) {
		if (checLogin()==null) {
			goLoginView();
		}else{
			Intent gotBenIntent=new Intent(this, BasicFragmentActivity.class);
			gotBenIntent.putExtra("item", ""+item);
			startActivity(gotBenIntent);
		}
	}
	
	public void goLoginView() {
		Intent intent =new Intent(this, LoginActivity.class);
		intent.putExtra("tag","1");
		startActivity(intent);
	}
	
	


	/**
	 * Calls checLogin().getUid() directly, so it must only run for a logged-in user, as its
	 * callers check; the reply is GET_PERSON_CENTER_DATA_ACTION.
	 */
	public void getPersonCenterData() {
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("token",checLogin().getToken());
		paramsUtill.add("version", SystemUtil.getVersion(MainActivity.this));
		paramsUtill.add("deviceType", "android");
		networkUtill.getPersonCenterData(paramsUtill.getParams(), this);
		Constants.print(LOG_TAG,"获取个人信息url",Constants.PERSONAL_CENTER_URL+paramsUtill.getApandParams());
	}


	/**
	 * Refuses the front card for a logged-in user; it needs a non-empty card list, and the reply
	 * reloads the cards on success.
	 */
	public void doRefuse(){
		MobclickAgent.onEvent(this,"5_13");
		startProgressDialog();
		GetParamsUtill paramsUtill=new GetParamsUtill();
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("msid", tempCardList.get(currentCardPositon).getId());
		paramsUtill.add("token",checLogin().getToken());
		networkUtill.refuseTask(paramsUtill.getParams(), this);
	}

	public void goMyTaskView() {
		MobclickAgent.onEvent(this,"7_1");
		MobclickAgent.onEvent(this,"5_3");
		Intent intent =new Intent(this, MyCardListsActivity.class);
		startActivity(intent);
	}

	/**
	 * Type "6" cards open TaskDetailActivity and the rest CardDetailAct, both with request code
	 * 1004 and the card id as msid.
	 */
	public void goCardDetailView(ActMainTaskCardBean bean) {
		AnalyticsUtill.onEvent(getApplicationContext(),checLogin(),"card_detail");
		if (bean.getType().equals("6")){
			Intent intent=new Intent(this,TaskDetailActivity.class);
			intent.putExtra("msid",bean.getId());
			startActivityForResult(intent,1004);
		}else{
			Intent intent=new Intent(this,CardDetailAct.class);
			intent.putExtra("msid",bean.getId());
			startActivityForResult(intent,1004);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Logged-out users go to login; otherwise the verify dialog opens, and sharing starts only
	 * after a code is entered.
	 */
	private void beforeShowSharePop() {
		if (checLogin()==null) {
			goLoginView();
		}else{
			varify();
			MobclickAgent.onEvent(this,"5_12");
		}
	}

	/**
	 * 验证码
	 */
	private void varify() {
		// A successful code starts the share request; a failed check does nothing.
		VerifyNumerDialogFragment verifyNumerDialogFragment=new VerifyNumerDialogFragment();
		verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
			@Override
			public void onsuccess(String code) {
				startProgressDialog();
				startToShare(code);
			}

			@Override
			public void onFail() {

			}
		});
		verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
	}
	/*首次提示，朋友还没发过*/
	public void openLimitDialog(){
		// One-button notice whose button goes on to openWXToShare.
		CustomerAlertDialog.Builder builder=new CustomerAlertDialog.Builder(this);
		builder.setTitle("赢联提示");
		builder.setMessage("分享给好友或好友群之后，记得选择“返回赢联”，否则小赢会因为害羞无法准确记录收益哦！");
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openWXToShare();
				dialog.dismiss();
			}
		});
		CustomerAlertDialog customerAlertDialog=builder.create();
		customerAlertDialog.show();
	}

	public void goInviteView() {
		// Nothing happens until an income reply has arrived; a one flag of "0" shows a repair
		// message in place of the invite screen.
		if (actMainIncomeBean!=null){
			if (actMainIncomeBean.getOne().equals("0")){
				showMsgDialog("邀请好友功能正在修复中，暂时无法使用，给您带来的不便敬请理解。");
			}else{
				startActivity(new Intent(this, InviteAct.class));
			}
		}
	}
	public void goMyBalensView() {
		startActivity(new Intent(this,TestH5ScrollAct.class));
	}
	/**
	 * 微信分享设置本次分享请求为唯一请求
	 * @param type
	 * @return
	 */
	private String buildTransaction(final String type) {
		// Adds the current time in milliseconds to the type, for example "webpage" followed by the
		// millis, so each request gets a new transaction id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

	}

	public void goIncomeSecView() {
		Intent secretIntent=new Intent(this,StaticWebViewActivity.class);
		secretIntent.putExtra(Constants.HTML_URL, "taskCheats.html");
		startActivity(secretIntent);
	}

	/**
	 * 进入个人信息
	 * */
	public void goPersonView() {
		// Logged-out users get the same pending-login guard as goSinView; logged-in users see the
		// drawer open, which loads their data through the drawer listener.
		MobclickAgent.onEvent(this,"5_4");
		if (checLogin() == null) {
			if (!isLoginClick) {
				showToast("您还未登录，请先登录");
				isLoginClick = true;
				loading(new Handler() {
					@Override
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						goLoginView();
						isLoginClick = false;
					}
				}, 500);
			}
		}
		// 个人中心
		else {
			drawer_layout.openDrawer(GravityCompat.END);
		}
	}
	
	/**
	 * The category popup and its view are created on the first showCatPop and reused later.
	 */
	private PopupWindow catPop;
	private View cardPopView;

	/**
	 * 显示类别view
	 */
	private void showCatPop() {
		// Hides the tab bar and flips the arrow while the grid is open; every show binds a new
		// adapter with the current tab. Any ACTION_UP in the grid dismisses the popup, and
		// returning false still lets the item click through. Dismissal restores the arrow and tab
		// bar.
		if (tempCatList != null) {
			findViewById(R.id.act_main_tab_layout).setVisibility(View.INVISIBLE);
			downIv.setImageResource(R.drawable.act_main_up);
			Member user = new Member();
			if (catPop == null) {
				cardPopView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.act_main_cat_pop_view, null);
				catPop = new PopupWindow(cardPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			GridView catGrid = (GridView) cardPopView.findViewById(R.id.act_main_cat_pop_view_grid);
			ActMainCatAdapter actMainCatAdapter = new ActMainCatAdapter(this, new MyOnitemClickListener() {
				@Override
				public void onItemClick(Object object) {
					// The object's text is the chosen tab position, which is then synced to the
					// strip before the cards reload at page 1.
					currentCatPosition = Integer.valueOf(object.toString());
					removeWarn(currentCatPosition);
					catPop.dismiss();
					tabsLayout.setCurrentItem(currentCatPosition);
					currentPage = 1;
					getCardData();
				}
			}, currentCatPosition);
			actMainCatAdapter.setData(tempCatList);
			catGrid.setAdapter(actMainCatAdapter);
			catGrid.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						catPop.dismiss();
					}
					return false;
				}
			});
			catPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					downIv.setImageResource(R.drawable.act_main_down);
					findViewById(R.id.act_main_tab_layout).setVisibility(View.VISIBLE);
				}
			});
			catPop.setFocusable(true);
			catPop.setOutsideTouchable(true);
			catPop.setBackgroundDrawable(new BitmapDrawable());
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int offSetX = (int) (screenWidth / 2);
			catPop.showAsDropDown(tabsLayout, 0, 0);
		}
	}
	@Override
	public void onReceive(int action, String code, String msg,Object data) {
		super.onReceive(action, code, msg,data);
		stopProgressDialog();
		loadingSuccess();
		if (code.equals("8")) {
			showLogOutAlert(msg);
		}else if(code.equals("222")){
			showLogOutAlert(msg);
		}else if(code.equals("1000")||code.equals("1001")){
			showFengHaoAlert(msg);
		} else {
			if (action == NetWorkUtill.GET_FLASH_INCOME_ACTION) {
				Constants.log_i(LOG_TAG, "onReveive", data.toString());
				dealWithFlashIncomeResult(code, msg,data);
			} else if (action == NetWorkUtill.GET_CARD_ACTION) {
				dealWithgetTaskCardResult(code, msg,data);
			} else if (action == NetWorkUtill.REFUSE_TASK_ACTION) {
				dealWithRefuseTaskResult(code, msg);
			}else if (action==NetWorkUtill.MISSION_SHARE_ACTION){
				dealWithWXShareResult(code,msg,data);
			}else if (action==NetWorkUtill.MISSION_SHARE_CALLBACK_ACTION){
				dealWithWXShareCallbackResult(code,msg,data);
			}else if (action==NetWorkUtill.GET_PERSON_CENTER_DATA_ACTION){
				dealWithGetPersonCenterDataResult(code,msg,data);
			}else if (action==NetWorkUtill1_7.GET_SHERE_MESSAGE_ACTION){
				dealWithGetShareMessageResult(code,msg,data);
			}else if (action==202){
				dealWithGetCatResult(code,msg,data);
			}else if (action==203){
				Constants.log_i(LOG_TAG, "actMainMessageBean", data.toString());
				// Action 203 data is parsed from its JSON text, and a null parse result skips
				// pullResult.
				ActMainMessageBean actMainMessageBean = GsonUtill.getObejctFromJSON(data.toString(),
						ActMainMessageBean.class);
				if (actMainMessageBean != null) {
					pullResult(code,msg,data,actMainMessageBean);
				}
			}
			else if (action==207){
				dealWithTongbuResult(code,msg,data);
			}
		}
	}

	/**
	 * 同步结果的处理方法
	 */
	private void dealWithTongbuResult(String code, String msg, Object data) {
		// With updateTime "0" the whole cache is replaced, otherwise only the parts in the reply;
		// the tabs are rebuilt only if the reply has user, tag or mission data. The mission with
		// id 51 is synced by the oneyuan flag: "2" updates its platform if it differs, anything
		// else deletes it, and either change reloads the cards when the front card index is 0. The
		// server updatetime is stored last so the next sync is incremental.
		if (code.equals("0")){
			ActMainCacheMainBean mainBean= (ActMainCacheMainBean) data;
			UserInfo userInfo=mainBean.getUserinfo();
			List<Tags> tagses=mainBean.getTags();
			List<Mission> missions=mainBean.getMission();
			if (getSetting().getUpdateTime().equals("0")){
				doSave(mainBean);
			}else{
				doUpdate(mainBean);
			}
			if (userInfo==null&&tagses==null&&missions==null){
				Constants.print(LOG_TAG,"信息有无变化不获取类别");
			}else{
				getCat();
			}
			OneYuan oneYuan=mainBean.getOneyuan();
			// getOneyuan must not be null here, since equals is called on it directly.
			if (oneYuan.getOneyuan().equals("2")){
				Mission mission=DbHelper.getInstance(this).searchOne(Mission.class, 51);
				if (mission!=null&&!mission.getPlatform().equals(oneYuan.getPlatform())){
					mission.setPlatform(oneYuan.getPlatform());
					DbHelper.getInstance(this).update(mission);
					if (currentCardPositon ==0){
						getCardData();
					}
				}
			}else{
				Mission mission=DbHelper.getInstance(this).searchOne(Mission.class, 51);
				if (mission!=null){
					DbHelper.getInstance(this).deleteCriteria(Mission.class,"id","51");
					if (currentCardPositon ==0){
						getCardData();
					}
				}
			}
			Constants.print("tags----->>",DbHelper.getInstance(this).searchAllcat(Tags.class).toString());
			Constants.print("missions----->>", DbHelper.getInstance(this).search(Mission.class).toString());
			SettingBean settingBean=getSetting();
			settingBean.setUpdateTime(mainBean.getUpdatetime());
			saveSetting(settingBean);
		}else{
			Constants.print(LOG_TAG,"同步失败",msg);
		}
	}

	/**
	 * 更新
	 */
	private void doUpdate(ActMainCacheMainBean mainBean) {
		// Only parts in the reply are touched: the user table is cleared and the new user written,
		// tags are replaced as a whole, and missions with a status above 3 are deleted by id while
		// the rest are updated. Status must be numeric; "2" is updated and "4" removed.
		UserInfo userInfo=mainBean.getUserinfo();
		List<Tags> tagses=mainBean.getTags();
		List<Mission> missions=mainBean.getMission();
		//修改用户信息
		if (userInfo!=null){
			boolean deleteUer= DbHelper.getInstance(this).delete(UserInfo.class);
			if (deleteUer){
				Constants.print(LOG_TAG,"删除UserInfo表成功");
			}else{
				Constants.print(LOG_TAG,"删除UserInfo表失败");
			}
			boolean updateUser=DbHelper.getInstance(this).update(userInfo);
			SharePrefUitl.getInstance(this).saveUpdateUserTolocal(userInfo);
			if (updateUser){
				Constants.print(LOG_TAG,"跟新userInfo表成功");
			}else{
				Constants.print(LOG_TAG,"更新userInfo表失败");
			}
		}
		if (tagses!=null){
			boolean deleteTags= DbHelper.getInstance(this).delete(Tags.class);
			if (deleteTags){
				Constants.print(LOG_TAG,"删除Tags表成功");
			}else{
				Constants.print(LOG_TAG,"删除Tags表失败");
			}
			DbHelper.getInstance(this).saveAll(tagses);
		}
		if (missions!=null){
			for (int i=0;i<missions.size();i++){
				Mission mission=missions.get(i);
				if (Integer.valueOf(mission.getStatus())>3){
					DbHelper.getInstance(this).deleteCriteria(Mission.class,"id",mission.getId()+"");
					continue;
				}
				DbHelper.getInstance(this).update(mission);
			}
		}
	}

	/**
	 * 保存全部信息
	 */
	private void doSave(ActMainCacheMainBean mainBean) {
		// The user, mission and tag tables are always cleared first, then filled with whatever the
		// reply holds, so a part missing from a full-save reply leaves its table empty.
		UserInfo userInfo=mainBean.getUserinfo();
		List<Tags> tagses=mainBean.getTags();
		List<Mission> missions=mainBean.getMission();

		//先删除原来的表
		//删除用户表，保存最新的
		boolean deleteUer= DbHelper.getInstance(this).delete(UserInfo.class);
		if (deleteUer){
			Constants.print(LOG_TAG,"删除UserInfo表成功");
		}else{
			Constants.print(LOG_TAG,"删除UserInfo表失败");
		}
		if (userInfo!=null) {
			SharePrefUitl.getInstance(this).saveUpdateUserTolocal(userInfo);
			boolean updateUser=DbHelper.getInstance(this).update(userInfo);
			if (updateUser){
				Constants.print(LOG_TAG,"跟新userInfo表成功");
			}else{
				Constants.print(LOG_TAG,"更新userInfo表失败");
			}
		}
		//删除任务表，保存最新的
		boolean deleteMission= DbHelper.getInstance(this).delete(Mission.class);
		if (deleteMission){
			Constants.print(LOG_TAG,"删除Mission表成功");
		}else{
			Constants.print(LOG_TAG,"删除Mission表失败");
		}
		if (missions!=null){
			DbHelper.getInstance(this).saveAll(missions);
		}
		//删除类别表，保存最新的
		boolean deleteTags= DbHelper.getInstance(this).delete(Tags.class);
		if (deleteTags){
			Constants.print(LOG_TAG,"删除Tags表成功");
		}else{
			Constants.print(LOG_TAG,"删除Tags表失败");
		}
		if (tagses!=null){
			Constants.print(LOG_TAG,"将要存入数据库的tagses",tagses.toString());
			DbHelper.getInstance(this).saveAll(tagses);
			Constants.print(LOG_TAG,"存入后的tagses",DbHelper.getInstance(this).searchAllcat(Tags.class).toString());
		}
	}

	public void goPushView(String html) {
		// An empty key does nothing; the three known keys open exchange records, today's income or
		// the red-packet transfer record, and any other value is ignored.
		if (StringUtill.isEmpty(html)||StringUtill.isEmpty(html)){

		}else{
			if (html.equals("DuiHuanJiLu")) {// 兑换记录
				goDuiHuanJiLu();
			}else if (html.equals("JinRiShouYi")) {//今日收益
				goJinRiShouYi();
			}else if (html.equals("HongBaoZhuanZhang")) {//返回红包转账打开兑换记录
				goHongBaoZhuanZhang();
			}
		}
	}

	public void goDuiHuanJiLu(){
			Intent intent = new Intent(this,BasicFragmentActivity.class);
			// Item "4" opens the exchange-record tab of the detail screen.
			intent.putExtra("item", "4");// 兑换记录
			startActivity(intent);
	}
	public void goJinRiShouYi(){
			Intent intent = new Intent(this,BasicFragmentActivity.class);
			startActivity(intent);
	}
	public void goHongBaoZhuanZhang(){
			Intent intent = new Intent(this,ExchangeRecordActivity.class);
			startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_wx_dismiss:
			fragment.dismiss();
			break;
		case R.id.act_main_total_income:
			AnalyticsUtill.onEvent(getApplicationContext(),checLogin(),"total_income_index");
			goIncomeDetail(1);
			break;
		case R.id.act_main_active_layout:
			AnalyticsUtill.onEvent(getApplicationContext(),checLogin(),"dynamic_index");
			if (checLogin()==null) {
				goLoginView();
				return;
			}
			if (actMainIncomeBean!=null) {
				if (actMainIncomeBean.getSeven().equals("0")) {
					showMsgDialog("活力值功能正在修复中，暂时无法使用，给您带来的不便敬请理解。");
				}else{
					Intent intent=new Intent(getApplicationContext(),VitalityActivity.class);
					this.startActivityForResult(intent,1005);
				}
			}
			break;
		case R.id.iv_ueser_sinIv:
			AnalyticsUtill.onEvent(getApplicationContext(),checLogin(),"sign_index");
			MobclickAgent.onEvent(this,"5_15");
			goSinView();
			break;
		case R.id.iv_ueser_head:
			AnalyticsUtill.onEvent(getApplicationContext(),checLogin(),"mine_index");
			goPersonView();
			break;
		case R.id.act_main_today_income_layout:
		case R.id.act_main_qj_income_layout:
		case R.id.act_main_onTime_income_layout:
			goIncomeDetail(0);
			AnalyticsUtill.onEvent(getApplicationContext(),checLogin(),"today_income_index");
			break;
		case R.id.act_main_down:
			AnalyticsUtill.onEvent(getApplicationContext(),checLogin(),"pull_index");
			showCatPop();
			break;
		case R.id.act_main_empty_card_view:
			goRefuseCardView();
			break;
		case R.id.act_main_refresh:
			playSound();
			AnalyticsUtill.onEvent(getApplicationContext(),checLogin(),"change_index");
			currentPage = currentPage + 1;
			getCardData();
		default:
			break;
		}
	}

	public void getCardData() {
		// The request goes out with type "1" on the first load and "2" afterwards and no callback;
		// the cards shown are then read from the local database. For non-KOL users, kolTags holds
		// the ids of categories whose is_kol is not "1" and is passed to the local query. The
		// loader is shown and hidden within this same call.
		GetParamsUtill paramsUtill=new GetParamsUtill();
		findViewById(R.id.act_main_card_gif).setVisibility(View.VISIBLE);
		if (isFirst) {
			paramsUtill.add("type", "1");
		}else{
			paramsUtill.add("type", "2");
		}
		if (checLogin()!=null) {
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("token",checLogin().getToken());
		}
		paramsUtill.add("cid",tempCatList.get(currentCatPosition).getId());
		networkUtill.getCardData(paramsUtill.getParams(), null);
		Constants.print(LOG_TAG,"获得卡片url", Constants.GET_CARD_URL+paramsUtill.getApandParams());
		findViewById(R.id.act_main_card_gif).setVisibility(View.GONE);

		String uid="";
		String user_tag="";
		if (checLogin()!=null){
			uid=checLogin().getUid();
			user_tag=checLogin().getUser_tag();
		}
		List<String> kolTags=new ArrayList<>();
		// A user counts as KOL only when logged in with is_kol "1"; a logged-out user never does.
		boolean isUserKol =true;
		if (checLogin()==null){
			isUserKol=false;
		}else if (!checLogin().getIs_kol().equals("1")){
			isUserKol=false;
		}
		if (!isUserKol){
			for (ActMainCatBean bean:tempCatList){
				if (!bean.getIs_kol().equals("1")){
					kolTags.add(bean.getId());
				}
			}
		}
		mainBean= LocalNetWorkUtill.getCardData(currentPage,uid, tempCatList.get(currentCatPosition).getId(),this,user_tag,kolTags);
		boolean iskolEmpty=false;
		if (tempCatList.get(currentCatPosition).getIs_kol().equals("1")){
			if (mainBean==null||mainBean.getList()==null){
				iskolEmpty=true;
			}else if (mainBean.getList().size()==0){
				iskolEmpty=true;
			}
		}
		// A KOL category with no cards is dropped and the tabs are rebuilt (getCat leaves out empty
		// KOL categories) on the previous tab, or on tab 0. For example, removing position 3 goes
		// on at 2, and removing position 0 goes on at 0 with the former position 1.
		if (iskolEmpty){
			tempCatList.remove(currentCatPosition);
			if (currentCatPosition >0){
				currentCatPosition = currentCatPosition -1;
			}else{
				currentCatPosition =0;
			}
			tabsLayout.setCurrentItem(currentCatPosition);
			getCat();
		}
		// Runs after any KOL removal too, so the screen always ends with the cards of the final
		// current category.
		presentCard();
	}

	/**
	 * Any logout broadcast closes this screen; finish stops both timers before onDestroy removes
	 * the receivers.
	 */
	public class LogoutReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

}
