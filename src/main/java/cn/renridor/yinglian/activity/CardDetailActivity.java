/*
 * Shows one task card, fetched from the server by its msid, and drives the actions on it: giving
 * it up, previewing it, setting a reminder, or sharing it to WeChat. onCreate loads the card
 * through getCardDetail. The reply comes back through onReceive, is kept in tempCardDetailBean,
 * and presentData lays out texts, backgrounds and buttons by the card's status. Sharing runs as a
 * chain: verification dialog, the startToShare request, dealWithWXShareResult storing wxShareData,
 * the share sheet with its limit checks, openWXToShare, the icon download and sendReq; a broadcast
 * then triggers the share-callback request. Most handlers read tempCardDetailBean, so they rely on
 * a card having loaded first, and isLoop stops the repeating countdowns once the activity is
 * destroyed.
 */
package cn.renridor.yinglian.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseTwoDimensionalDialogAct;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.dialog.ShareDialogFragment;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.ActCardDetailBean;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.domain.WXShareBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.Util;
import cn.renridor.yinglian.widget.CustomerAlertDialog;
import cn.renridor.yinglian.widget.WaterButton;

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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the click listener for the three tabs, the back button and the tips button; network
 * replies arrive through the onReceive and onFile overrides.
 */
public class CardDetailActivity extends BaseTwoDimensionalDialogAct implements View.OnClickListener {

	private WaterButton tab1;
	private WaterButton tab2;
	private WaterButton tab3;

	private NetWorkUtill netWorkUtill;

	private ImageView icon;
	private TextView title1;
	private TextView title2;
	private TextView directIncome;
	private TextView inDirectIncome;
	private TextView time;
	private TextView status;

	private String msid;

	/**
	 * Set by goAction before its delayed handler runs and cleared inside it, so taps that come
	 * while it is true are dropped rather than queued.
	 */
	private boolean isClick = false;

	/**
	 * Null until the first successful detail reply; presentData, the tab actions, the share chain
	 * and the broadcast receiver all read it, so none of them should run before a card has loaded.
	 */
	private ActCardDetailBean tempCardDetailBean;

	private RelativeLayout btn_layout_back;

	private SharePrefUitl sharePrefUitl;

	private Button btn_look_up_secret;

	/**
	 * Request codes for startActivityForResult; onActivityResult maps REFUSE_ACTION to doRefuse,
	 * OPEN_ACTION to goOpen, NOTICE_ACTION to goRemind and BING_TWO_DIMENSIONAL_PIC_ACTION to the
	 * one-yuan countdown, while PERSON_CENTER_ACTION is not matched there.
	 */
	public static final int REFUSE_ACTION = 1009;
	public static final int PERSON_CENTER_ACTION = 1010;
	public static final int OPEN_ACTION = 10011;
	public static final int NOTICE_ACTION = 10012;
	public static final int BING_TWO_DIMENSIONAL_PIC_ACTION = 10013;

	private TextView directIncomeBottom;
	private TextView indirectIncomeBottom;

	private TextView directIncomeDesc;
	private TextView inDirectIncomeDesc;

	private String title;
	private String description;

	private IWXAPI api;

	/**
	 * webpage and msg are built once in initArgs and refilled on each share in getURLimage, so
	 * every send carries the latest link, title, description and thumbnail.
	 */
	private WXWebpageObject webpage;

	private WXMediaMessage msg;

	private ShareDialogFragment fragment;

	/**
	 * Passed straight through as the request scene: the friends entry sets 0 and the timeline
	 * entry sets 1, matching the SDK's session and timeline scenes.
	 */
	private int shareType = 0;

	private WXShareSuccessReceiver wxShareSuccessReceiver;

	private View incomeLayout;

	private View refuseLayout;

	private View buttonLayout2;

	private View buttonLayout3;

	private TextView aginMsgTv;

	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;

	/**
	 * Raw JSON of a successful share request, stored by dealWithWXShareResult and parsed into a
	 * WXShareBean by openWXToShare, which therefore needs it set first.
	 */
	private String wxShareData;

	/**
	 * Share record id taken from wxShareData; the broadcast receiver sends it back and signs it in
	 * the share-callback request.
	 */
	private String id;

	private String wx_url;

	private boolean isRemind = false;

	private boolean isCanAgin = false;

	private TextView countTimeTv;

	/**
	 * Checked by each countdown tick before it reschedules itself; onDestroy sets it false so both
	 * countdown chains end.
	 */
	private boolean isLoop = true;
	/**
	 * Set by beforeGoBindView so that, once the share request succeeds, dealWithWXShareResult
	 * opens the bind page instead of the share sheet; it is reset there after use.
	 */
	private boolean isGoBindView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG_TAG = "CardDetailActivity";
		Constants.print(LOG_TAG, "onCreate", "执行了");
		setContentView(R.layout.activity_card_detail);
		initArgs();
		initView();
		// Registered here and unregistered in onDestroy, so share callbacks are heard for the
		// whole life of the activity.
		getCardDetail();
		wxShareSuccessReceiver = new WXShareSuccessReceiver();
		IntentFilter WXShareSucessfilter = new IntentFilter();
		WXShareSucessfilter.addAction("jsonhu.action.sharecallback");
		registerReceiver(wxShareSuccessReceiver, WXShareSucessfilter);

		// 进入卡片详情页
		doTaskAnalysis(1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Constants.print(LOG_TAG, "onNewIntent", "执行了---》》msid" + msid);
		// When the activity is reused with a new intent, the card is reloaded only if the intent
		// carries a non-empty msid; otherwise the current card stays on screen.
		String id = intent.getStringExtra("msid");
		if (!StringUtill.isEmpty(id)) {
			msid = id;
			getCardDetail();
		}
	};

	@Override
	public void initArgs() {
		super.initArgs();
		LOG_TAG = "CardDetailActivity";
		msid = getIntent().getStringExtra("msid");
		networkUtill = new NetWorkUtill();
		sharePrefUitl = SharePrefUitl.getInstance(this);
		// getURLimage sends every share request through this same api instance.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		webpage = new WXWebpageObject();
		msg = new WXMediaMessage(webpage);
	}

	public void getCardDetail() {
		// uid and token are added only for a logged-in user, so a guest still gets the card; the
		// reply is routed through onReceive under GET_CARD_DETAIL_ACTION to
		// dealWithGetCardDetailResult.
		GetParamsUtill paramsUtill = new GetParamsUtill();
		if (checLogin() != null) {
			String uid = checLogin().getUid();
			paramsUtill.add("uid", uid);
			paramsUtill.add("token", checLogin().getToken());
		}
		paramsUtill.add("share", "0");
		paramsUtill.add("msid", msid);
		networkUtill.getCardDetail(paramsUtill.getParams(), this);
		Constants.print(LOG_TAG, "获得卡片详情url", Constants.GET_CAED_DETAIL_URL + paramsUtill.getApandParams());
	}

	/**
	 * 数据
	 */
	public void presentData() {
		// Runs after each successful detail reply, including reloads from onNewIntent, refreshTime
		// and the retry view, so the header fields are rewritten from the current bean each time.
		ImageLoader.getInstance().displayImage(tempCardDetailBean.getIcon(), icon);
		title1.setText(tempCardDetailBean.getName());
		title2.setText(tempCardDetailBean.getAbs());

		directIncome.setText(StringUtill.getFormatString(tempCardDetailBean.getGoldOne()));
		inDirectIncome.setText(StringUtill.getFormatString(tempCardDetailBean.getGoldTwo()));

		String timeStr = "";

		// Status "2" is a preview card: the time field counts down to the start, using trueStart
		// when isEmptyIncludeZero does not reject it and start otherwise, and refreshTime keeps it
		// ticking.
		if (tempCardDetailBean.getStatus().equals("2")) { // 预告
			String trueStart = tempCardDetailBean.getTrueStart();
			String start = tempCardDetailBean.getStart();
			if (!StringUtill.isEmptyIncludeZero(trueStart)) {
				time.setText(StringUtill.getHowLong(trueStart));
			} else {
				time.setText(StringUtill.getHowLong(start));
			}
			time.setText(StringUtill.getHowLong(tempCardDetailBean.getStart()));

			refreshTime();
		} else {
			// Other statuses show a date range in which each end prefers its true value over the
			// planned one; with trueStart empty and trueStop set the text is getData(start) + "—"
			// + getData(trueStop).
			String trueStart = tempCardDetailBean.getTrueStart();
			String trueStop = tempCardDetailBean.getTrueStop();
			String start = tempCardDetailBean.getStart();
			String stop = tempCardDetailBean.getStop();
			String startDate;
			if (!StringUtill.isEmptyIncludeZero(trueStart)) {
				startDate = StringUtill.getData(trueStart);
			} else {
				startDate = StringUtill.getData(start);
			}
			String endDate;
			if (!StringUtill.isEmptyIncludeZero(trueStop)) {
				endDate = StringUtill.getData(trueStop);
			} else {
				endDate = StringUtill.getData(stop);
			}
			timeStr = startDate + "—" + endDate;

		}
		time.setText(timeStr);

		// 根据配置情况,定列样式以及是否可以有提醒
		if (tempCardDetailBean.getStatus().equals("2")) { // 预告
			if (tempCardDetailBean.getRemind().equals("1")) {
				tv3.setText("提醒已开");
				tv3.setEnabled(false);
				iv3.setImageResource(R.drawable.ic_card_detail_already_remain);
			} else {
				tv3.setText("提醒");
				tab3.setEnabled(true);
				iv3.setImageResource(R.drawable.ic_remind);
			}
			status.setText("预告");
		} else if (tempCardDetailBean.getStatus().equals("3")) { // 进行中
			status.setText("待分享");
			tab3.setEnabled(true);

			if (tempCardDetailBean.getAgain().equals("1")) { // 可以再做一次
				if (tempCardDetailBean.getId().equals("51")) { // 是1元购入口
					buttonLayout3.setVisibility(View.GONE);
					
					countTimeTv.setVisibility(View.VISIBLE);
					countTimeTv.setVisibility(View.GONE);
					status.setText("已结束");
					incomeLayout.setBackgroundResource(R.drawable.corners_enable);
				} else {
					tv3.setText("再做一次");
					status.setText("已分享");
					incomeLayout.setBackgroundResource(R.drawable.corners_blue);
				}
				iv3.setImageResource(R.drawable.ic_agin);
				refuseLayout.setVisibility(View.GONE);
			} else { // 不可以再做一次
				if (tempCardDetailBean.getId().equals("51")) {
					// For card "51" without again, a non-empty createtime means the task was
					// started and the countdown begins only when isBind is "0"; an empty
					// createtime shows the share button instead.
					if (!StringUtill.isEmptyIncludeZero(tempCardDetailBean.getCreatetime())) {
						// 设置按钮隐藏,显示时间
						if (tempCardDetailBean.getIsBind().equals("0")) {
							refreshOneYuanCountTime();
						}
					} else {
						buttonLayout3.setVisibility(View.VISIBLE);
						countTimeTv.setVisibility(View.GONE);
						tv3.setText("分享");
						iv3.setImageResource(R.drawable.iv_open);
					}
				} else { // 不可以再做一次,并且不是1元购的状态
					buttonLayout3.setVisibility(View.VISIBLE);
					countTimeTv.setVisibility(View.GONE);
					tv3.setText("分享");
					iv3.setImageResource(R.drawable.iv_open);
				}
			}
			// Checked after all the choices above, so allowShare "0" hides the share button
			// whatever they set.
			if (tempCardDetailBean.getAllowShare().equals("0")) {
				buttonLayout3.setVisibility(View.GONE);
			} else {
				buttonLayout3.setVisibility(View.VISIBLE);
			}

		} else if (tempCardDetailBean.getStatus().equals("4") || tempCardDetailBean.getStatus().equals("5")) {
			status.setText("已结束");
			incomeLayout.setBackgroundResource(R.drawable.corners_enable);
			refuseLayout.setVisibility(View.GONE);
			buttonLayout3.setVisibility(View.GONE);
			findViewById(R.id.act_card_detail_buttonLayout3par).setVisibility(View.GONE);
		}

		directIncomeBottom.setText(StringUtill.getFormatString(tempCardDetailBean.getGoldOne()));
		directIncomeDesc.setText(tempCardDetailBean.getOneRecommend());
		inDirectIncomeDesc.setText(tempCardDetailBean.getTwoRecommend());
		indirectIncomeBottom.setText(StringUtill.getFormatString(tempCardDetailBean.getGoldTwo()));

		// 根据是否为特殊的id,设置是否设置放弃
		try {
			// A numeric id below 100 or refuse "1" hides give-up; id "120" with refuse "0", status
			// "3" and again "0" shows it. A non-numeric id throws NumberFormatException, caught
			// below, leaving the layout as the status branches set it.
			if (Integer.valueOf(tempCardDetailBean.getId()) < 100 || tempCardDetailBean.getRefuse().equals("1")) {
				refuseLayout.setVisibility(View.GONE);
			} else {
				if (tempCardDetailBean.getStatus().equals("3")) { // 是进行中的
					if (tempCardDetailBean.getAgain().equals("1")) { // 可以再做一次
						refuseLayout.setVisibility(View.GONE);
					} else { // 不可以再做一次
						refuseLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 根据ID来设置是否设置放弃
		if (tempCardDetailBean.getId().equals("51")) {
			refuseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示1元购的倒计时
	 */
	public void refreshOneYuanCountTime() {
		// One tick of the one-yuan countdown: createtime is parsed as a long and, when positive,
		// the share button is hidden and getHowLongInFiveHours is shown; "-1" ends the countdown
		// and brings the button back, any other value schedules the next tick while isLoop holds.
		// Long.valueOf throws on a non-numeric createtime.
		loading(new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (!StringUtill.isEmpty(tempCardDetailBean.getCreatetime())) {
					long timeMili = Long.valueOf(tempCardDetailBean.getCreatetime());
					if (timeMili > 0) {
						buttonLayout3.setVisibility(View.INVISIBLE);
						countTimeTv.setVisibility(View.VISIBLE);

						String time = StringUtill.getHowLongInFiveHours(timeMili + "");
						if (!time.equals("-1")) {
							countTimeTv.setText(time);
							if (isLoop) {
								refreshOneYuanCountTime();
							}

						} else {
							buttonLayout3.setVisibility(View.VISIBLE);
							countTimeTv.setVisibility(View.GONE);
						}
					}
				}
			};
		}, 1000);
	}

	public void refreshTime() {
		// Preview countdown tick: recomputes time to start from trueStart or start; "-1" from
		// getHowLong calls getCardDetail so the card can move to its next status, and the tick
		// reschedules itself while isLoop holds.
		loading(new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String timeText;
				String trueStart = tempCardDetailBean.getTrueStart();
				String start = tempCardDetailBean.getStart();
				if (!StringUtill.isEmptyIncludeZero(trueStart)) {
					timeText = StringUtill.getHowLong(trueStart);
				} else {
					timeText = StringUtill.getHowLong(start);
				}

				if (!timeText.equals("-1")) {
					time.setText(timeText);

				} else {
					getCardDetail();
				}

				if (isLoop) {
					refreshTime();
				}
			};

		}, 1000);
	}

	public void presentNoPreTime() {
		// Builds the same start and end range as presentData's non-preview branch, preferring true
		// times over planned ones, but joins the two dates with a plain hyphen.
		String timeStr;
		String trueStart = tempCardDetailBean.getTrueStart();
		String trueStop = tempCardDetailBean.getTrueStop();
		String start = tempCardDetailBean.getStart();
		String stop = tempCardDetailBean.getStop();
		String startDate;
		if (!StringUtill.isEmptyIncludeZero(trueStart)) {
			startDate = StringUtill.getData(trueStart);
		} else {
			startDate = StringUtill.getData(start);
		}
		String endDate;
		if (!StringUtill.isEmptyIncludeZero(trueStop)) {
			endDate = StringUtill.getData(trueStop);
		} else {
			endDate = StringUtill.getData(stop);
		}
		timeStr = startDate + "-" + endDate;
		time.setText(timeStr);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown chains at their next tick, since each checks isLoop before
		// rescheduling.
		isLoop = false;
		if (wxShareSuccessReceiver != null) {
			unregisterReceiver(wxShareSuccessReceiver);
		}

	}

	public void goMainView() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		stopProgressDialog();
		// Session and ban codes are tested before the action, so "8", "222", "1000" or "1001" on
		// any request shows the matching alert and skips that request's own handler.
		if (code.equals("8")) {
			showLogOutAlert(msg);
		} else if (code.equals("222")) {
			showLogOutAlert(msg);
		} else if (code.equals("1000") || code.equals("1001")) {
			showFengHaoAlert(msg);
		} else if (action == NetWorkUtill.GET_CARD_DETAIL_ACTION) {
			dealWithGetCardDetailResult(code, msg, data);
		} else if (action == NetWorkUtill.REMAIN_TASK_ACTION) {
			dealWithRemindTaskResult(code, msg, data);
		} else if (action == NetWorkUtill.REFUSE_TASK_ACTION) {

			// A successful give-up sets RESULT_OK for the caller and opens the main view once the
			// delayed handler fires; code "1" gives a generic failure toast and other codes show
			// the server message.
			if (code.equals("0")) {// 成功
				showToast("操作成功");
				setResult(RESULT_OK);
				Constants.print(LOG_TAG, "RESULT_OK", RESULT_OK + "");
				loading(new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								goMainView();
							}
						});

					};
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

		}
	}

	public void dealWithRemindTaskResult(String code, String msg, Object data) {
		// Sets the bean's remind to "1" so a later tab3 tap reaches the already-reminded toast
		// instead of sending the request again.
		if (code.equals("0")) {// 设置提醒成功
			showToast("操作成功");
			tv3.setText("提醒已开");
			iv3.setImageResource(R.drawable.ic_card_detail_already_remain);
			tempCardDetailBean.setRemind("1");
		} else {
			showToast(msg);
		}
	}

	public void dealWithGetCardDetailResult(String code, String msg, Object data) {
		// The reply is cast to ActCardDetailBean only on an OK code, and the card name doubles as
		// the analytics page name.
		if (StringUtill.isHttpOk(code)) {

			tempCardDetailBean = (ActCardDetailBean) data;

			MobclickAgent.onPageStart(tempCardDetailBean.getName());

			presentData();
		} else {
			showToast(msg);
		}
	}

	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		getCardDetail();
	}

	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		// A failed detail load shows the error view after the delayed handler, from which
		// onLoadingViewClick retries getCardDetail; other failed requests only show a network
		// toast.
		if (action == NetWorkUtill.GET_CARD_DETAIL_ACTION) {
			loading(new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					loadingErro();
				};
			}, 1000);

		} else {
			showToast(getResources().getString(R.string.net_erro_erro_toast));
		}
	}

	@Override
	public void initView() {
		super.initView();
		countTimeTv = (TextView) findViewById(R.id.act_card_detail_countTimeTv);
		// Starts hidden; only the one-yuan paths in presentData and refreshOneYuanCountTime make
		// it visible.
		countTimeTv.setVisibility(View.GONE);
		incomeLayout = (View) findViewById(R.id.act_card_detail_incomeLayout);
		aginMsgTv = (TextView) findViewById(R.id.act_card_detail_aginMsg);
		refuseLayout = (View) findViewById(R.id.act_card_detail_refuseLayout);
		buttonLayout2 = (View) findViewById(R.id.act_card_detail_buttonLayout2);
		buttonLayout3 = (View) findViewById(R.id.act_card_detail_buttonLayout3);

		tv1 = (TextView) findViewById(R.id.act_card_detail_tv1);
		tv2 = (TextView) findViewById(R.id.act_card_detail_tv2);
		tv3 = (TextView) findViewById(R.id.act_card_detail_tv3);

		iv1 = (ImageView) findViewById(R.id.act_card_detail_iv1);

		iv2 = (ImageView) findViewById(R.id.act_card_detail_iv2);
		iv3 = (ImageView) findViewById(R.id.act_card_detail_iv3);

		initLoadingView(R.id.act_card_detail_loadingView);

		directIncomeBottom = (TextView) findViewById(R.id.act_card_detail_directIncomeBottom);

		directIncomeBottom = (TextView) findViewById(R.id.act_card_detail_directIncomeBottom);
		indirectIncomeBottom = (TextView) findViewById(R.id.act_card_detail_inDirectIncomeBottom);
		tv3 = (TextView) findViewById(R.id.act_card_detail_tv3);
		directIncomeDesc = (TextView) findViewById(R.id.act_card_detail_directIncomeDesc);
		inDirectIncomeDesc = (TextView) findViewById(R.id.act_card_detail_inDirectIncomeDesc);
		tab1 = (WaterButton) findViewById(R.id.act_card_detail_tab1);
		tab2 = (WaterButton) findViewById(R.id.act_card_detail_tab2);
		tab3 = (WaterButton) findViewById(R.id.act_card_detail_tab3);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);

		btn_layout_back = (RelativeLayout) findViewById(R.id.btn_layout_back);
		btn_layout_back.setOnClickListener(this);

		btn_look_up_secret = (Button) findViewById(R.id.btn_look_up_secret);
		btn_look_up_secret.setOnClickListener(this);

		icon = (ImageView) findViewById(R.id.act_main_card_item_icon);
		title1 = (TextView) findViewById(R.id.act_main_card_item_title1);
		title2 = (TextView) findViewById(R.id.act_main_card_item_title2);
		directIncome = (TextView) findViewById(R.id.act_main_card_item_directIncomeTv);
		inDirectIncome = (TextView) findViewById(R.id.act_main_card_item_inDirectIncomeTv);
		time = (TextView) findViewById(R.id.act_main_card_item_time);
		status = (TextView) findViewById(R.id.act_main_card_item_status);
	}

	public void doRefuse() {
		// checLogin() is dereferenced directly, and goAction and onActivityResult reach this only
		// after a login check; the reply is handled in onReceive under REFUSE_TASK_ACTION.
		startProgressDialog();
		MobclickAgent.onEvent(this, "7_5");
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("msid", tempCardDetailBean.getId());
		paramsUtill.add("token", checLogin().getToken());
		networkUtill.refuseTask(paramsUtill.getParams(), this);

	}

	public void goLoginView(int action) {
		// The request code passed in lets onActivityResult resume the action that needed a login.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra(Constants.HTML_URL, "login.html");
		intent.putExtra("tag", "1");
		startActivityForResult(intent, action);
	}

	public void goPreSeeView() {
		String urlapp = tempCardDetailBean.getUrlapp();
		Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
		intent.putExtra("pre_url", urlapp);
		Constants.print(LOG_TAG, "预览页面的html网址===================", urlapp);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A user still not logged in after returning gets the request code forced to -1, so none
		// of the resumed actions run.
		if (checLogin() == null) {
			requestCode = -1;
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == REFUSE_ACTION) {
				doRefuse();
			} else if (requestCode == OPEN_ACTION) {

				goOpen();

			} else if (requestCode == NOTICE_ACTION) {

				goRemind();
			} else if (requestCode == BING_TWO_DIMENSIONAL_PIC_ACTION) {
				// Starts the one-yuan countdown after the bind page returns, unless it is already
				// showing, so a second chain is not started on top of a running one.
				if (countTimeTv.getVisibility() != View.VISIBLE) {
					refreshOneYuanCountTime();
				}
			}
		}
	}

	public void goAction(int action) {
		// Only the first tap starts the delayed handler; cases 1 and 2 act only while isClick is
		// still true and clear it, while case 3 clears it and then acts on the card's status.
		if (!isClick) {
			isClick = true;
			loading(new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					
					switch (action) {
					case 1: // 放弃,未登录先去登录
						if (isClick) {
							isClick = false;
							if (checLogin() == null) {
								goLoginView(REFUSE_ACTION);
							} else {
								doRefuse();
							}
						}
						break;
					case 2: // 查看预览
						if (isClick) {
							isClick = false;

							MobclickAgent.onEvent(
									CardDetailActivity.this, "7_3");

							goPreSeeView();

						}
						break;
					case 3: // 点击的按钮,提醒/分享
						if (isClick) {
							isClick = false;
						}

						// Status "2" sends a reminder unless one is already set; status "3"
						// shares, card "51" through showChooseDialog and others through
						// verification; without login the login page opens with the code that
						// resumes the step. Other statuses do nothing.
						if (tempCardDetailBean.getStatus().equals("2")) { // 提醒
							if (tempCardDetailBean.getRemind().equals("1")) {

								showToast("已经提醒过了哦~");
							} else {
								if (checLogin() == null) {
									goLoginView(NOTICE_ACTION);
								} else {
									goRemind();
								}
							}

							// 分享
						} else if (tempCardDetailBean.getStatus().equals("3")) {
							if (checLogin() == null) {
								goLoginView(OPEN_ACTION);
							} else {
								if (tempCardDetailBean.getId().equals("51")) { // 分享1元购
									showChooseDialog();
								} else { // 分享别的卡片
									beforeShowSharePop();
								}
							}
						}

						break;

					default:
						break;
					}
				};
			}, 500);

		}
	}

	private void beforeShowSharePop() {

		// Opens verification, and also logs event 12_1 when the launching intent carried rejectTag
		// "1".
		varify();

		String rejectTag = getIntent().getStringExtra("rejectTag");
		if (rejectTag != null && rejectTag.equals("1")) {
			MobclickAgent.onEvent(CardDetailActivity.this, "12_1");
		}

	}

	private void varify() {

		// On success the verification code goes to startToShare, which sends the share request;
		// onFail is empty, so a failed check ends the flow there.
		VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();

		verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {

			@Override
			public void onsuccess(String vcode) {

				startProgressDialog();

				startToShare(vcode);

			}

			@Override
			public void onFail() {
			}
		});

		if (tempCardDetailBean.getId().equals("51")) {

			if (tempCardDetailBean.getIsBind().equals("0")) { // 没有绑定
			}
		}

		verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");

	}

	/**
	 * 提示是否继续分享同一篇文章
	 */
	private void showClickOnceAgainAlert() {
		// The confirm button goes on to openWXToShare; the cancel button only dismisses.
		CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
		builder.setTitle("赢联提示");
		builder.setMessage("朋友圈只有一个，且刷且珍惜！过度分享相同内容也许会友尽呢，确认分享？");
		builder.setPositiveButton("任性继续", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openWXToShare();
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
	 * 允许分享时显示分享弹出层
	 */
	public void goOpen() {
		// Reached after a successful share request or after login via OPEN_ACTION; allowShare "0"
		// blocks the share sheet with a toast.
		if (tempCardDetailBean.getAllowShare().equals("0")) // 不允许分享
		{
			showToast("暂时不能执行此操作");
		} else // 允许分享
		{
			sharePopWindow();
		}
	}

	/**
	 * 频率限制的开启dialog
	 */
	public void openLimitDialog() {
		new AlertDialog.Builder(this)
				.setMessage("分享给好友或好友群之后，记得选择“返回赢联”，否则小赢会因为害羞无法准确记录收益哦！")
				.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						openWXToShare();
					}
				}).create().show();
	}

	public void showChooseDialog() {
		
		if (tempCardDetailBean.getAllowShare().equals("0")) // 不允许分享
		{

			showToast("暂时不能执行此操作");

		} else {

			// A bound card "51" skips the notice and goes straight to verification; otherwise the
			// five-hour notice appears and confirming sets isGoBindView first, so the bind page
			// follows the share request.
			if (tempCardDetailBean.getId().equals("51") && tempCardDetailBean.getIsBind().equals("1")) { // 已经绑定过的直接验证
				varify();
			} else {

				// checLogin() is dereferenced here; goAction reaches this only on its logged-in
				// path.
				String msg = "亲爱的" + checLogin().getUserName() + "该任务开通后需在5小时内完成，否则视作任务失败";

				new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
				.setPositiveButton("立即分享", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						beforeGoBindView();
					}
				})
				.setNegativeButton("稍后再说", null).create().show();
			}

		}

	}

	private void beforeGoBindView() {
		isGoBindView = true;
		varify();
	}

	public void goBindView() {
		Intent intent = new Intent(this, StaticWebViewActivity.class);
		intent.putExtra(Constants.HTML_URL, "attention.html");
		// The result returns under BING_TWO_DIMENSIONAL_PIC_ACTION, which onActivityResult uses to
		// start the one-yuan countdown.
		startActivityForResult(intent, BING_TWO_DIMENSIONAL_PIC_ACTION);
	}

	/**
	 * 弹出层分享
	 */
	protected void sharePopWindow() {

		MobclickAgent.onEvent(CardDetailActivity.this, "7_4");

		// Each call builds a new sheet, kept in fragment so the click handler can dismiss it. The
		// friends entry sets shareType 0 and checks limitDifferClick; the timeline entry sets 1
		// and, for a do-it-again card, uses checkWxOnceAgainclickLimit instead. Exceptions from
		// the checks are only printed, and nothing is sent.
		fragment = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putInt("bundle_key_blur_radius", 15);
		args.putFloat("bundle_key_down_scale_factor", 5f);
		fragment.setArguments(args);
		fragment.setCancelable(true);
		fragment.debug(false);

		fragment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {

				case R.id.weixin_appmessage_layout: // 分好友

					fragment.dismiss();
					shareType = 0;
					// 微信分享app消息
					int limitResult;
					try {
						limitResult = limitDifferClick(msid, shareType);
						checkLimitResult(limitResult);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case R.id.iv_wx_timeline_layout: // 分朋友圈
					fragment.dismiss();
					shareType = 1;

					// 判断如果再做一次的分享
					if (tempCardDetailBean.getAgain().equals("1")) {
						int onceagain_result;
						try {
							onceagain_result = checkWxOnceAgainclickLimit(msid);
							checkOnceAgainLImitResult(onceagain_result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// 不是再做一次的分享
						try {
							limitResult = limitDifferClick(msid, shareType);
							checkLimitResult(limitResult);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
				case R.id.iv_wx_dismiss:
					fragment.dismiss();
					break;

				default:
					break;
				}

			}
		});

		// 根据平台设置分享项是否可见
		fragment.setItemVisible(tempCardDetailBean.getPlatform());
		fragment.show(getFragmentManager(), "blur_sample");
	}

	private void checkOnceAgainLImitResult(int onceagain_result) {

		// CLOSE shares at once and OPEN asks for confirmation first; any other value does nothing.
		if (onceagain_result == Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE) {
			openWXToShare();
		} else if (onceagain_result == Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_OPEN) {
			showClickOnceAgainAlert();
		}

	}

	private void checkLimitResult(int limitResult) {
		// Both CLOSE codes share directly; the different-mission OPEN shows the too-fast warning,
		// and the friend OPEN shows the note to return to the app before sharing.
		if (limitResult == Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_CLOSE) {
			openWXToShare();
		} else if (limitResult == Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_OPEN) { // 分享内容太快
			showClickDifferentAler();
		} else if (limitResult == Constants.WXSHARE_FREIND_LIMIT_COLSE) { // 微信好友
			openWXToShare();
		} else if (limitResult == Constants.WXSHARE_FREIND_LIMIT_OPEN) {
			openLimitDialog();
		}
	}

	private void showShareLimitAlert(String msg) {
		// Asks the given question; confirming shares and cancelling only dismisses.
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("任性继续", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openWXToShare();
			}
		}).setNegativeButton("暂不分享", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	private void showClickDifferentAler() {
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

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	private void openWXToShare() {
		Constants.print(LOG_TAG, "微信分享成功share接口", wxShareData);
		// Sets CURRENT_SHARE_ACTIVITY to "1", the same value the broadcast receiver requires in
		// share_activity, which ties the later callback to this screen.
		Constants.CURRENT_SHARE_ACTIVITY = "1";
		startProgress();
		// wxShareData must hold a successful share reply; the id, link, title and abstract are
		// taken from it, and the actual send waits for the icon to load in getURLimage.
		WXShareBean wxShareBean = GsonUtill.getObejctFromJSON(wxShareData, WXShareBean.class);

		id = wxShareBean.data.id;
		wx_url = wxShareBean.data.url;
		title = wxShareBean.data.mname;
		description = wxShareBean.data.abs;

		// MD5 of id, card id, "0" and ENCRYPT_KEY joined by "|"; for id "7" and card "120" the
		// hashed text is "7|120|0|" followed by the key. It is only logged here.
		String encryptValue_2 = MD5Util.getMD5Str(id + "|" + tempCardDetailBean.getId() + "|" + "0" + "|"
				+ GetParamsUtill.ENCRYPT_KEY);
		Constants.print(LOG_TAG, "卡片详情微信分享签名", encryptValue_2 + ";" + tempCardDetailBean.getId() + "||" + id);

		getURLimage(wxShareBean.data.icon);
	}

	/**
	 * 验证通过后请求分享接口
	 * 
	 * @param vcode 验证码
	 */
	private void startToShare(String vcode) {

		// Do-it-again shares are counted under event 14_1 before the login check.
		if (tempCardDetailBean.getAgain().equals("1")) { // 分享再做一次的则统计id
			MobclickAgent.onEvent(CardDetailActivity.this, "14_1");
		}

		if (checLogin() == null) {
			showToast("请登陆！");
		} else {
			RequestParams params = new RequestParams();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("uid", sharePrefUitl.getUserFromLocal().getUid()));
			list.add(new BasicNameValuePair("msid", tempCardDetailBean.getId()));
			list.add(new BasicNameValuePair("token", sharePrefUitl.getUserFromLocal().getToken()));
			list.add(new BasicNameValuePair("share", "0"));
			list.add(new BasicNameValuePair("vcode", vcode));
			list.add(new BasicNameValuePair("vuuid", Constants.getUUID(this)));
			list.add(new BasicNameValuePair("vtype", "2"));
			// The signature hashes card id, "0" and ENCRYPT_KEY joined by "|", so card "120"
			// hashes "120|0|" plus the key, matching the msid and share values sent in the body;
			// vtype "2" and the device UUID accompany the verification code.
			String encryptValue = MD5Util.getMD5Str(tempCardDetailBean.getId() + "|" + 0 + "|"
					+ GetParamsUtill.ENCRYPT_KEY);
			list.add(new BasicNameValuePair("EncryptedValue", encryptValue));

			params.addBodyParameter(list);
			startProgressDialog();
			networkUtill.wxShare(params, this);
		}

	}

	public void goRemind() {

		// When isRemind is true, the request is skipped and only a toast is shown.
		if (isRemind) {
			showToast("已经设置为提醒了");
		} else {
			startProgressDialog();
			GetParamsUtill paramsUtill = new GetParamsUtill();
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("msid", msid);
			paramsUtill.add("token", checLogin().getToken());
			networkUtill.remind(paramsUtill.getParams(), this);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The three tabs all go through goAction with codes 1 to 3, so they share its debounce and
		// delay.
		case R.id.act_card_detail_tab1: // 拒绝
			goAction(1);
			break;
		case R.id.act_card_detail_tab2: // 预览
			goAction(2);
			break;
		case R.id.act_card_detail_tab3: // 开启
			goAction(3);
			break;
		case R.id.btn_layout_back: // 返回
			finish();
			break;
		case R.id.btn_look_up_secret: // 攻略
			Intent secretIntent = new Intent(this, StaticWebViewActivity.class);
			secretIntent.putExtra(Constants.HTML_URL, "taskCheats.html");
			startActivity(secretIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the sharecallback action with share_activity "1" posts the callback. It sends the share
	 * record id with a signature over id, card id, "0" and the key, and the reply is handled by
	 * dealWithWXShareCallbackResult.
	 */
	private class WXShareSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 微信分享成功之后去请求分享成功的回调
			if (intent.getAction().equals("jsonhu.action.sharecallback")
					|| intent.getExtras().getString("share_activity").equals("1")) {
				if (intent.getAction().equals("jsonhu.action.sharecallback")) {
					if (intent.getExtras().getString("share_activity").equals("1")) { // 是卡片详情页分享

						Constants.print(LOG_TAG, "Card 分享走了！！！！！！！！！！", "");
						UserBean userBean = checLogin();

						if (userBean == null) {
							showToast("请登录");
						} else {

							try {
								intent.getStringExtra("tag");
								intent.getStringExtra("msg");
							} catch (Exception e) {
								e.printStackTrace();
							}

							RequestParams params = new RequestParams();
							List<NameValuePair> list = new ArrayList<NameValuePair>();
							list.add(new BasicNameValuePair("uid", sharePrefUitl.getUserFromLocal().getUid()));
							list.add(new BasicNameValuePair("msid", tempCardDetailBean.getId()));
							list.add(new BasicNameValuePair("token", sharePrefUitl.getUserFromLocal().getToken()));
							list.add(new BasicNameValuePair("share", "0"));
							list.add(new BasicNameValuePair("id", id));

							String encryptValue2_5 = MD5Util.getMD5Str(id + "|"
									+ tempCardDetailBean.getId() + "|" + 0 + "|"
									+ GetParamsUtill.ENCRYPT_KEY);
							list.add(new BasicNameValuePair("EncryptedValue", encryptValue2_5));
							params.addBodyParameter(list);
							startProgressDialog();
							networkUtill.shareCallBack(params, CardDetailActivity.this);
						}
					}
				}
			}

		}

	}

	private void dealWithWXShareCallbackResult(String code, String msg, Object data) {
		stopProgressDialog();
		// A successful callback records analysis step 2, and card "1" switches to its do-it-again
		// look.
		if (code.equals("0")) {
			showToast("分享成功");

			// 增加分享统计,分享成功
			doTaskAnalysis(2);

			if (tempCardDetailBean.getId().equals("1")) {
				incomeLayout.setBackgroundResource(R.drawable.bg_blue_round);
				status.setText("待分享");
				iv3.setImageResource(R.drawable.ic_agin);
				tv3.setText("再做一次");
			}

			if (tempCardDetailBean.getId().equals("51")) {
			}
		} else {
			showToast(msg);
		}
	}

	@Override
	public void onOneYuanResult(boolean isHaveOneYuan) {
		super.onOneYuanResult(isHaveOneYuan);

		Constants.print(LOG_TAG, "卡片详情重onOneYuanResult---》》isHaveOneYuan", isHaveOneYuan + "");
		// When the reward was not one-yuan and no invite dialog is due, the screen returns
		// RESULT_OK and opens the main view after the delayed handler.
		if (!isHaveOneYuan) { // 分享领取得不是1元购
			if (isShowInviteTaskDialog(tempCardDetailBean.getId())) {
				Constants.print(LOG_TAG, "需要弹邀请任务二维码", "");
			} else {
				Constants.print(LOG_TAG, "不需要弹邀请任务二维码", "直接结束本页");
				loading(new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						setResult(RESULT_OK);
						goMainView();
					};
				}, 500);
			}
		}
	}

	@Override
	public void onOnYuanDialogClick(int tag) {
		super.onOnYuanDialogClick(tag);
		// Tag 1 keeps the user on this screen; any other tag returns RESULT_OK and opens the main
		// view.
		if (tag != 1) { // 取消绑定二维码提示
			setResult(RESULT_OK);
			goMainView();
		}
	}

	private void dealWithWXShareResult(String code, String msg, Object data) {
		// Stores the share reply, then either opens the bind page when isGoBindView was set or
		// goes on to the share sheet through goOpen.
		if (code.equals("0")) {

			wxShareData = data.toString();
			if (isGoBindView) {
				goBindView();
				isGoBindView = false;
			} else {
				goOpen();
			}

		} else {
			showToast(msg);
		}
	}

	/**
	 * 执行任务统计
	 */
	public void doTaskAnalysis(int tag) {
		// Sent only for a logged-in user, with msid as mid and done set to the tag: 1 on entering
		// the page from onCreate, 2 after a successful share callback.
		if (checLogin() != null) {
			GetParamsUtill paramsUtill = new GetParamsUtill();
			paramsUtill.add("mid", msid); // 市场任务id
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("done", tag + "");
			paramsUtill.add("token", checLogin().getToken());
			networkUtill.doTaskAnalysis(paramsUtill.getParams(), this);
			Constants.print(LOG_TAG, "执行任务统计url", Constants.DO_TASK_ANALASIS_URL + paramsUtill.getApandParams());
		}
	}

	@SuppressWarnings("static-access")
	private void getURLimage(final String path) {
		ImageView iv = new ImageView(this);
		// The throwaway ImageView only gives ImageLoader a target. On completion the message is
		// filled in and sent with shareType as its scene; on failure the progress dialog stops
		// with a failure toast.
		ImageLoader.getInstance().displayImage(path, iv, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				stopProgressDialog();
				showToast("分享失败");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				webpage.webpageUrl = wx_url;

				msg.title = title;
				msg.description = description;
				// The downloaded icon is shrunk by createBitmapThumbnail before bmpToByteArray
				// turns it into the thumbnail bytes.
				Bitmap thumb = createBitmapThumbnail(bitmap);

				msg.thumbData = Util.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = shareType;
				api.sendReq(req);
				stopProgressDialog();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	private String buildTransaction(final String type) {
		// Appends the current millisecond clock to the type, so "webpage" at clock 123 gives
		// "webpage123"; a null type gives only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}
