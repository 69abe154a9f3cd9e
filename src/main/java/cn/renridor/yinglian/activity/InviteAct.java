/*
 * Drives an invite-friends screen: two paged lists in one pull-to-refresh list view, plus a
 * multi-step share flow. The two tabs share one XListView and swap between `adapter` and
 * `adapter2`. `currentSelect` decides which page counter and fetch method refresh and load-more
 * use, and which adapter a result handler reattaches. Results come back through `onReceive`, which
 * routes on the action code to the list handlers or to the two share handlers. The share flow runs
 * in this order: optional verification, platform picker, server request for share data, SDK share,
 * then a server callback that opens MainActivity.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActInviteAdapter;
import cn.renridor.yinglian.adapter.ActInviteAdapter2;
import cn.renridor.yinglian.base.BaseShareActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants2_0;
import cn.renridor.yinglian.dialog.ActInviteIncomeDialog;
import cn.renridor.yinglian.dialog.ShareDialogFragment;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.ActInviteMainBean;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.domain.WXShareBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.listener.ShareListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill2_0;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;
import cn.renridor.yinglian.widget.OperateView;
import cn.renridor.yinglian.widget.xlistview.XListView;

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
 * 邀请好友
 */
public class InviteAct extends BaseShareActivity {

	private XListView xListView;

	private TextView inviteNumTv;
	private TextView inviteMoney;
	private ActInviteMainBean mainBean;
	private ActInviteMainBean mainBean2;
	private TextView title2;
	private TextView title1;
	private View indi1;
	private View indi2;
	private LinearLayout tab2;
	private LinearLayout tab1;
	private ActInviteAdapter adapter;
	private ActInviteAdapter2 adapter2;
	/**
	 * Starts with one blank placeholder item, so the first tab can render before any data arrives.
	 * The first refresh result replaces it.
	 */
	private List<ActInviteMainBean.ItemBean> tempList;
	private List<ActInviteMainBean.ItemBean> tempList2 = new ArrayList<ActInviteMainBean.ItemBean>();
	/**
	 * When true, the next first-list result replaces `tempList`; when false, the result is
	 * appended. Refresh sets it true and load-more sets it false.
	 */
	private boolean isNew = true;
	private boolean isNew2 = true;
	/**
	 * Page number sent by `getData`. Refresh resets it to 1 and each load-more adds one before the
	 * request.
	 */
	private int p = 1;
	private int p2 = 1;
	private OperateView operateView;
	private NetWorkUtill2_0 netWorkUtill2_0;
	private WXShareBean wxShareBean;
	/**
	 * Sent with both share requests and placed first in the share-request digest input.
	 */
	private String msid = "1";
	private String id;
	private String share_url;
	private String title;
	private String description;
	private String icon_url;
	/**
	 * Code returned by the verification dialog and later sent as the `vcode` field of the share
	 * request. It stays empty when verification is skipped.
	 */
	private String vcode = "";
	/**
	 * 0 means the first tab is shown, 1 the second. It selects the page counter, fetch method and
	 * adapter throughout the class.
	 */
	private int currentSelect = 0;
	/**
	 * Overwritten by whichever list result arrived last. The share picker uses it to decide which
	 * platform entries to show.
	 */
	private List<Integer> platform_list;
	/**
	 * Blocks repeat taps on the invite button until the delayed handler in `doInvite` has run.
	 */
	private boolean isClick = false;
	UMSocialService mController;
	private ShareDialogFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invite);
		// The adapters are created here, so this call must come before `initView`, which attaches
		// `adapter` to the list.
		initArgs();
		initView();
		getData();
	}

	@Override
	public void initArgs() {
		super.initArgs();
		tempList = new ArrayList<ActInviteMainBean.ItemBean>();
		// Placeholder row, the same shape `showEmpty1` uses for an empty list.
		tempList.add(new ActInviteMainBean().new ItemBean());
		adapter = new ActInviteAdapter(this, new MyOnitemClickListener() {
			@Override
			public void onItemClick(Object object) {
				ActInviteMainBean.ItemBean bean = (ActInviteMainBean.ItemBean) object;
				showIncomeDialog(bean);
			}
		});
		adapter2 = new ActInviteAdapter2(this, new MyOnitemClickListener() {
			@Override
			public void onItemClick(Object object) {

			}
		});
		netWorkUtill2_0 = new NetWorkUtill2_0();
		LOG_TAG = "InviteAct";
		// Registers QQ Zone, WeChat and WeChat Moments handlers with the share SDK, so that
		// `postShare` and `onActivityResult` can use them later.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().closeToast();
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(this, Constants.QQ_ZONE_APPID, Constants.QQ_ZONE_APPKEY);
		qqSsoHandler.addToSocialSDK();
		UMWXHandler wxHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.WX_SHARE_APPID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Opens a dialog that loads its own data. It receives the request parameters for the tapped
	 * row's date instead of fetched results.
	 */
	public void showIncomeDialog(ActInviteMainBean.ItemBean bean) {
		GetParamsUtill getParamsUtill = new GetParamsUtill(Constants2_0.GET_INCOME_DETAIL_URL);
		getParamsUtill.add("uid", checLogin().getUid());
		getParamsUtill.add("token", checLogin().getToken());
		getParamsUtill.add("date", bean.getDate());
		ActInviteIncomeDialog dialog = new ActInviteIncomeDialog();
		dialog.setData(getParamsUtill);
		dialog.show(getSupportFragmentManager(), "tag");
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.act_invite_invite).setOnClickListener(this);
		initLoadingView(R.id.act_invite_loadingView);
		initTitle("邀请好友");
		xListView = (XListView) findViewById(R.id.act_invite_lv);
		// Load-more stays off until a first-page result reports more than one page.
		xListView.setPullLoadEnable(false);
		View headView = LayoutInflater.from(this).inflate(R.layout.act_invite_head_view, null, false);
		xListView.addHeaderView(headView);
		xListView.setAdapter(adapter);
		indi1 = findViewById(R.id.act_invite_head_view_indi1);
		indi2 = findViewById(R.id.act_invite_head_view_indi2);
		inviteNumTv = (TextView) findViewById(R.id.act_invite_already_inviteNum);
		tab1 = (LinearLayout) findViewById(R.id.act_invite_tab1);
		tab1.setOnClickListener(this);
		tab2 = (LinearLayout) findViewById(R.id.act_invite_tab2);
		tab2.setOnClickListener(this);
		inviteMoney = (TextView) findViewById(R.id.act_invite_inviteMoney);
		title1 = (TextView) findViewById(R.id.act_invite_head_view_title1);
		title2 = (TextView) findViewById(R.id.act_invite_head_view_title2);
		// Each gesture acts only on the visible tab. For example, on tab 0 with p=1, a load-more
		// sets p to 2 and calls `getData` in append mode.
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (currentSelect == 0) {// 说明是第一个列表刷新
					isNew = true;
					p = 1;
					getData();
				} else { // 第二个
					isNew2 = true;
					p2 = 1;
					getData2();
				}
			}

			@Override
			public void onLoadMore() {
				if (currentSelect == 0) { // 第一个列表加载更多
					isNew = false;
					p++;
					getData();
				} else {// 第二个列表
					isNew2 = false;
					p2++;
					getData2();
				}
			}
		});

		// 累计获得的钱数
		initNums();
		selector(0);
	}

	/**
	 * Six views filled digit by digit through `StringUtill.setTextViewsNumber` with the total
	 * income.
	 */
	private TextView[] totalIncomeTvs;

	public void initNums() {
		TextView totayIncomeTv1 = (TextView) findViewById(R.id.act_main_personcenter_totayincome_tv1);
		TextView totayIncomeTv2 = (TextView) findViewById(R.id.act_main_personcenter_totayincome_tv2);
		TextView totayIncomeTv3 = (TextView) findViewById(R.id.act_main_personcenter_totayincome_tv3);
		TextView totayIncomeTv4 = (TextView) findViewById(R.id.act_main_personcenter_totayincome_tv4);
		TextView totayIncomeTv5 = (TextView) findViewById(R.id.act_main_personcenter_totayincome_tv5);
		TextView totayIncomeTv6 = (TextView) findViewById(R.id.act_main_personcenter_totayincome_tv6);
		totalIncomeTvs = new TextView[] { totayIncomeTv1, totayIncomeTv2, totayIncomeTv3, totayIncomeTv4,
				totayIncomeTv5, totayIncomeTv6 };
	}

	/**
	 * 获取邀请数据
	 */
	public void getData() {
		// Sends nothing when no user is logged in, so the list keeps its current contents. The
		// `type` of "0" marks the first list; `getData2` sends "1".
		if (checLogin() != null) {
			GetParamsUtill getParamsUtill = new GetParamsUtill(Constants2_0.GET_INVITE_DATA_URL);
			getParamsUtill.add("uid", checLogin().getUid());
			getParamsUtill.add("token", checLogin().getToken());
			getParamsUtill.add("page", p + "");
			getParamsUtill.add("type", "0");
			// The response comes back to `onReceive`, which routes action 201 to
			// `dealWhiteGetInviteDataResult`.
			netWorkUtill2_0.getInviteData(getParamsUtill.getParams(), this);
			Constants.print(LOG_TAG, "获取邀请任务url", getParamsUtill.getApandParams());
		}
	}

	/**
	 * 获取邀请数据
	 */
	public void getData2() {
		if (checLogin() != null) {
			GetParamsUtill getParamsUtill = new GetParamsUtill(Constants2_0.GET_INVITE_DATA_URL);
			getParamsUtill.add("uid", checLogin().getUid());
			getParamsUtill.add("token", checLogin().getToken());
			getParamsUtill.add("page", p2 + "");
			getParamsUtill.add("type", "1");
			// The response is routed in `onReceive` by action 206 to
			// `dealWhiteGetInviteDataResult2`.
			netWorkUtill2_0.getInviteData2(getParamsUtill.getParams(), this);
			Constants.print(LOG_TAG, "获取邀请任务url", getParamsUtill.getApandParams());
		}
	}

	/**
	 * Ends both refresh and load-more animations whatever the user triggered, and stamps the
	 * refresh time.
	 */
	public void stopRefresh() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(getTime());
	}

	/**
	 * Code "0" is data, "1002" is treated as no data, and anything else shows the server message.
	 * On the first page, the totals, titles and share platforms are updated. When the page comes
	 * back empty, the method returns early and skips the adapter reattach at the bottom. Later
	 * pages are appended to `tempList`.
	 */
	public void dealWhiteGetInviteDataResult(String code, String msg, Object object) {
		if (code.equals("0")) {
			mainBean = (ActInviteMainBean) object;
			Constants.print(LOG_TAG, "dealWhiteGetInviteDataResult--mainBean", mainBean.toString());
			StringUtill.setTextViewsNumber(totalIncomeTvs, mainBean.getAllincome());
			inviteNumTv.setText(mainBean.getAllfriend());
			List<ActInviteMainBean.ItemBean> retureList = mainBean.getIncome();
			platform_list = mainBean.getPlatform(); // 这是要分享的平台
			if (isNew) {
				title1.setText(mainBean.getTitle1());
				title2.setText(mainBean.getTitle2());
				tempList = retureList;
				inviteMoney.setText(mainBean.getInviteearn());
				if (tempList.size() == 0) {
					showEmpty1();
					xListView.setPullLoadEnable(false);
					return;
				}
				// A single-page total disables load-more. For example, a totalpage of 3 leaves it
				// on until a later page comes back empty.
				if (Integer.valueOf(mainBean.getTotalpage()) == 1) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			} else {
				// An empty later page turns load-more off, but the empty list is still appended.
				if (retureList.size() == 0) {
					xListView.setPullLoadEnable(false);
					showToast("没有更多了");
				}
				tempList.addAll(retureList);
			}
			adapter.setData(tempList);
			// 更新完毕
		} else if (code.equals("1002")) {
			if (isNew) {
				adapter.clear();
				showEmpty1();
			} else {
				xListView.setPullLoadEnable(false);
				showToast("没有更多了");
			}
		} else {
			showToast(msg);
		}
		// The adapter is reattached only when its tab is showing, so a late reply cannot replace
		// the other tab's adapter.
		if (currentSelect == 0) {
			xListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Mirror of `dealWhiteGetInviteDataResult` for the second tab. It uses `isNew2`, `tempList2`,
	 * `adapter2` and `showEmpty2`, and reattaches only when `currentSelect` is 1.
	 */
	public void dealWhiteGetInviteDataResult2(String code, String msg, Object object) {
		if (code.equals("0")) {
			mainBean2 = (ActInviteMainBean) object;
			Constants.print(LOG_TAG, "dealWhiteGetInviteDataResult--mainBean", mainBean2.toString());
			StringUtill.setTextViewsNumber(totalIncomeTvs, mainBean2.getAllincome());
			inviteNumTv.setText(mainBean2.getAllfriend());
			List<ActInviteMainBean.ItemBean> retureList = mainBean2.getIncome();
			platform_list = mainBean2.getPlatform(); // 这是要分享的平台
			if (isNew2) {
				title1.setText(mainBean2.getTitle1());
				title2.setText(mainBean2.getTitle2());
				tempList2 = retureList;
				inviteMoney.setText(mainBean2.getInviteearn());
				Constants.print(LOG_TAG, "tempList2.size", tempList2.size() + "");
				if (tempList2.size() == 0) {
					showEmpty2();
					xListView.setPullLoadEnable(false);
					return;
				}

				if (Integer.valueOf(mainBean2.getTotalpage()) == 1) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			} else {
				if (retureList.size() == 0) {
					xListView.setPullLoadEnable(false);
					showToast("没有更多了");
				}
				tempList2.addAll(retureList);
			}
			adapter2.setData(tempList2);
			// 更新完毕
		} else if (code.equals("1002")) {
			if (isNew2) {
				adapter2.clear();
				showEmpty2();
			} else {
				xListView.setPullLoadEnable(false);
				showToast("没有更多了");
			}
		} else {
			showToast(msg);
		}
		if (currentSelect == 1) {
			xListView.setAdapter(adapter2);
		}
		adapter2.notifyDataSetChanged();
	}

	/**
	 * Shows a single blank row rather than an empty list. `tempList` itself is left untouched
	 * because the local list shadows the field.
	 */
	public void showEmpty1() {
		List<ActInviteMainBean.ItemBean> tempList = new ArrayList<ActInviteMainBean.ItemBean>();
		ActInviteMainBean.ItemBean bean = new ActInviteMainBean().new ItemBean();
		tempList.add(bean);
		adapter.setData(tempList);
	}

	public void showEmpty2() {
		List<ActInviteMainBean.ItemBean> tempList = new ArrayList<ActInviteMainBean.ItemBean>();
		ActInviteMainBean.ItemBean bean = new ActInviteMainBean().new ItemBean();
		tempList.add(bean);
		adapter2.setData(tempList);
	}

	@Override
	public void onFile(int action, Object error) {
		super.onFile(action, error);
		stopProgressDialog();
		stopRefresh();
		showToast(getResources().getString(R.string.net_erro_erro_toast));
	}

	// 分享部分
	private int shareType=-1; // 点击的是哪个分享平台

	/**
	 * 执行分享操作
	 */
	private void beforeShare() {
		varify();
	}

	/**
	 * On success it stores the entered code and opens the platform picker. On failure nothing
	 * happens and the flow stops.
	 */
	private void varify() {
		VerifyNumerDialogFragment fragment = new VerifyNumerDialogFragment();
		fragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
			@Override
			public void onsuccess(String vcode) {
				InviteAct.this.vcode = vcode;
				sharePopWindow();
			}

			@Override
			public void onFail() {

			}
		});
		fragment.show(getFragmentManager(), "blur_sample");
	}

	/**
	 * Needs a login, and `shareType` must already be set by the picker. The digest is MD5 over
	 * `msid|shareType|0|` followed by the key; for example, msid "1" with WeChat hashes "1|1|0|"
	 * plus the key.
	 */
	private void startToShare(String vcode) {
		if (checLogin() == null) {
			showToast("请登陆！");
			return;
		}
		RequestParams params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("uid", sharePrefUitl.getUserFromLocal().getUid()));
		list.add(new BasicNameValuePair("msid", msid));
		list.add(new BasicNameValuePair("token", sharePrefUitl.getUserFromLocal().getToken()));
		list.add(new BasicNameValuePair("share", "0"));
		list.add(new BasicNameValuePair("pf", shareType + ""));
		list.add(new BasicNameValuePair("vcode", vcode));
		list.add(new BasicNameValuePair("vuuid", Constants.getUUID(this)));
		list.add(new BasicNameValuePair("vtype", "2"));
		String encryptValue = MD5Util.getMD5Str(msid + "|" + shareType + "|0" + "|" + GetParamsUtill.ENCRYPT_KEY);
		list.add(new BasicNameValuePair("EncryptedValue", encryptValue));
		params.addBodyParameter(list);
		startProgressDialog();
		// The reply arrives in `onReceive` under `MISSION_SHARE_ACTION` and continues in
		// `dealWithWXShareResult`.
		networkUtill.wxShare(params, this);
	}

	/**
	 * 获取所有微信分享数据
	 */
	private void dealWithWXShareResult(String code, String msg, Object object) {
		// On success it fills the share fields and then shares to the platform stored in
		// `shareType`. On failure it shows the server message and the flow ends.
		if (code.equals("0")) {
			parseWxShareData(object.toString());
			prepareArgsToSharePlat(shareType);
		} else {
			showToast(msg);
		}
	}

	/**
	 * Copies id, url, name, abstract and icon from the parsed bean. `id` is needed later by
	 * `goShareCallBack`.
	 */
	private void parseWxShareData(String result) {
		wxShareBean = GsonUtill.getObejctFromJSON(result, WXShareBean.class);
		id = wxShareBean.data.id;
		share_url = wxShareBean.data.url;
		title = wxShareBean.data.mname;
		description = wxShareBean.data.abs;
		icon_url = wxShareBean.data.icon;
		Constants.print(LOG_TAG, "邀请要用的数据", result);
	}

	/**
	 * Each platform button sets `shareType` (1 WeChat, 2 Moments, 3 QQ Zone, 4 Weibo) before
	 * calling `startToShare`. The dismiss button closes the picker without sharing.
	 */
	protected void sharePopWindow() {
		MobclickAgent.onEvent(this, "7_4");
		fragment = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putInt("bundle_key_blur_radius", 15);
		args.putFloat("bundle_key_down_scale_factor", 5);
		fragment.setArguments(args);
		fragment.setCancelable(true);
		fragment.debug(false);
		fragment.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.weixin_appmessage_layout:// 微信
					fragment.dismiss();
					shareType = 1;
					startToShare(vcode);
					AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "invite_now_wechart");
					break;
				case R.id.iv_wx_timeline_layout:// 朋友圈
					AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "invite_now_moments");
					fragment.dismiss();
					shareType = 2;
					startToShare(vcode);
					break;
				case R.id.iv_qq_zone_layout:// QQ空间
					fragment.dismiss();
					shareType = 3;
					startToShare(vcode);
					break;
				case R.id.iv_weibo_layout:// 微博
					fragment.dismiss();
					shareType = 4;
					startToShare(vcode);
					break;
				case R.id.iv_wx_dismiss:
					fragment.dismiss();
					break;
				}
			}
		});
		// Hides entries according to the platform list from the latest invite-data result, which
		// may still be null if no result has arrived.
		fragment.setItemVisible(platform_list);
		fragment.show(this.getFragmentManager(), "blur_sample");
	}

	/**
	 * Cases 1 to 3 go through the share SDK's `postShare`; case 3 starts no progress indicator.
	 * Case 4 goes through `shareWeb` with its own listener. Every success path ends in
	 * `goShareCallBack`.
	 */
	private void prepareArgsToSharePlat(int shareType) {
		switch (shareType) {
		case 1:// 微信
			startProgress();
			SHARE_MEDIA shareMedia = prepareWx(wxShareBean, mController);
			shareToPlatForm(shareMedia);
			break;
		case 2:
			startProgress();
			shareMedia = prepareTimeLine(wxShareBean, mController);
			shareToPlatForm(shareMedia);
			break;
		case 3:
			shareMedia = prepareQQZone(wxShareBean, mController);
			shareToPlatForm(shareMedia);
			break;
		case 4:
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

	private SocializeListeners.SnsPostListener mSnsPostListener;

	private void shareToPlatForm(SHARE_MEDIA shareMedia) {
		// Only code 200 counts as success and triggers the server callback. The progress dialog
		// closes in every case.
		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
					goShareCallBack();
				} else {
					ToastUtil.showToast(getApplicationContext(), "分享失败");
				}
				stopProgressDialog();
			}
		};
		mController.postShare(this, shareMedia, mSnsPostListener);
	}

	/**
	 * Reports the finished share. The digest covers `id|msid|pf|0|` plus the key; for example, id
	 * "9", msid "1" and pf 2 hash "9|1|2|0|" plus the key. The logged URL masks the token.
	 */
	private void goShareCallBack() {
		RequestParams params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("uid", checLogin().getUid()));
		list.add(new BasicNameValuePair("msid", msid));
		list.add(new BasicNameValuePair("token", checLogin().getToken()));
		list.add(new BasicNameValuePair("share", "0"));
		list.add(new BasicNameValuePair("id", id));
		int sharePlatForm = shareType;
		list.add(new BasicNameValuePair("pf", sharePlatForm + ""));
		String encryptFront = id + "|" + msid + "|" + sharePlatForm + "|0" + "|";
		String encryptValue = MD5Util.getMD5Str(encryptFront + GetParamsUtill.ENCRYPT_KEY);
		list.add(new BasicNameValuePair("EncryptedValue", encryptValue));
		params.addBodyParameter(list);
		networkUtill.shareCallBack(params, this);
		Constants.print(LOG_TAG, "sharecallback走的接口", Constants.MISSION_SHARE_CALLBACK_URL
				+ "?uid="+
				checLogin().getUid()+
				"&token=***" + "&msid=" + msid + "&id=" + id + "&pf=" + sharePlatForm + "&share=0" +
				"&EncryptedValue="+encryptValue);
	}

	/**
	 * Runs for any callback reply and, whether it succeeded or not, opens MainActivity with a
	 * `shareResult` extra of "okay".
	 */
	private void dealWithWXShareCallbackResult(String code, String msg, Object object) {
		stopProgressDialog();
		if (code.equals("0")) {
			Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("shareResult", "okay");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		stopProgressDialog();
		// Forwards single-sign-on results to the SDK handler registered for this request code.
		// Other codes find no handler and are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * The 500 ms loading delay lets `isClick` block repeat taps. If no first-list result has
	 * arrived, nothing opens. A code of "1" requires verification first; otherwise the picker
	 * opens directly.
	 */
	public void doInvite() {
		if (!isClick) {
			isClick = true;
			loading(new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					isClick = false;
					if (mainBean == null) {
						return;
					}
					if (mainBean.getCode().equals("1")) {
						varify();
					} else {
						sharePopWindow();
					}
				};
			}, 500);
		}
	}

	/**
	 * Only recolours the indicators and swaps adapters. Fetching is left to the caller.
	 */
	public void selector(int select) {
		currentSelect = select;
		if (select == 0) {
			indi1.setBackgroundColor(getResources().getColor(R.color.liner_layout_bg_border_red));
			indi2.setBackgroundColor(getResources().getColor(R.color.transparent));
			xListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			indi1.setBackgroundColor(getResources().getColor(R.color.transparent));
			indi2.setBackgroundColor(getResources().getColor(R.color.liner_layout_bg_border_red));
			xListView.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(int action, String code, String msg, Object object) {
		super.onReceive(action, code, msg, object);
		// Shows the invite guide overlay once: while the stored flag is null or "0". It then saves
		// "invite" so later replies skip it.
		SettingBean settingBean = getOperate();
		if ("0".equals(settingBean.getInvite()) || settingBean.getInvite() == null) {
			operateView = new OperateView(this, View.inflate(this, R.layout.operate_view_invite_friend, null));
			operateView.show();
			settingBean.setInvite("invite");
			saveOperate(settingBean);
		}
		loadingSuccess();
		stopProgressDialog();
		stopRefresh();
		// Loading, progress and refresh indicators are already stopped above for every action,
		// before routing.
		if (action == 201) {
			dealWhiteGetInviteDataResult(code, msg, object);
		} else if (action == NetWorkUtill.MISSION_SHARE_ACTION) {// 微信分享地址
			dealWithWXShareResult(code, msg, object);
		} else if (action == NetWorkUtill.MISSION_SHARE_CALLBACK_ACTION) {// 微信分享callback
			dealWithWXShareCallbackResult(code, msg, object);
		}else if(action==206){ // 第二个列表界面
			dealWhiteGetInviteDataResult2(code, msg, object);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_invite_invite:
			AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "invite_now");
			doInvite();
			break;
		case R.id.act_invite_tab1:
			selector(0);
			// The first tab refetches only when its list holds nothing. The initial placeholder
			// row counts as an item.
			if(tempList.size()==0){
				getData();
			}
			break;
		case R.id.act_invite_tab2:
			// `tempList2` starts empty, so the first switch to tab 2 triggers its first fetch.
			if(tempList2.size()==0){
				getData2();
			}
			selector(1);
			break;
		default:
			break;
		}
	}
}
