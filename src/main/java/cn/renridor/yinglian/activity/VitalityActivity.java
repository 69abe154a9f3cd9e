/*
 * Shows the user's vitality: a total with a countdown, a progress bar, a paged list of energy
 * records and six reward coins, one unlocked per full 10 points. After the login check,
 * getVitality requests the records. A code 0 answer stores the total in all_energy_value, draws
 * the bar and list, and sends getVitalityReward, whose answer marks each reached coin as claimed
 * or claimable. Tapping a claimable coin stores its number in position and sends receiveAward, and
 * that answer swaps the coin to its claimed picture. The six enable flags, the badge visibility
 * and the static Constants.VITALITY_FLAG carry state between these steps, while the lhand handler
 * fades the coin glows in a loop until onDestroy.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActVitalityAdapter;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_7;
import cn.renridor.yinglian.domain.ActVitalityBean;
import cn.renridor.yinglian.domain.ActVitalityGetRewardBean;
import cn.renridor.yinglian.domain.ActVitalityNoRecordBean;
import cn.renridor.yinglian.domain.EnergyItem;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_7;
import cn.renridor.yinglian.utils.DpUtils;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.TimeUtils;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;
import cn.renridor.yinglian.widget.MyImageView;
import cn.renridor.yinglian.widget.OperateView;
import cn.renridor.yinglian.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on inherited checLogin, loading-view, dialog and toast helpers, and on the onReceive and
 * onFile network callbacks; the activity itself is the click listener for the six coin images.
 */
public class VitalityActivity extends BaseActivity {
	private XListView mListview;
	private View headerView;
	private List<EnergyItem> mListData;
	private ActVitalityAdapter adapter;
	/**
	 * Per-coin flags, set true when a coin's tier is reached and it is drawn as claimable;
	 * getGold1 to getGold6 read them to choose between the hint dialog and a claim request. Only
	 * an empty first page sets them back to false.
	 */
	private boolean gold1Enable,gold2Enable,gold3Enable,gold4Enable,gold5Enable,gold6Enable ;
	/**
	 * Coin images from the header, plus the glow overlays that lhand fades in and out; the glows
	 * are looked up through the activity in initView rather than through headerView.
	 */
	private ImageView gold_one, gold_two, gold_three, gold_four, gold_five,gold_six,gold1_light,gold2_light,
	gold3_light,gold4_light,gold5_light,gold6_light;
	/**
	 * Badges made visible once a coin is claimed; getGoldN test their visibility, not only the
	 * flags, to ignore taps on a coin already claimed.
	 */
	private ImageView gold1_get,gold2_get,gold3_get,gold4_get,gold5_get,gold6_get;
	private TextView currentValue;
	private LinearLayout ll_pro_parent;
	private LinearLayout mLayoutProgress;
	private TextView tv_count_down;
	
	private String all_energy_value;//总的能量值
	private String count_down;//倒计时
	private ImageView mIvCurrentProgress;
	private CountDownTimer downTimer;
	/**
	 * Page number sent with the records request; starts at 1 and only grows through onLoadMore.
	 */
	private int page = 1;
	
	private TimeUtils timeUtils;
	private String TAG = "活力值收益";
	/**
	 * Set by getGoldN before the claim request and read back when the claim answer arrives.
	 */
	private int position;//点击奖励的位置
	/**
	 * True until the first load-more; decides whether a records answer replaces or appends to the
	 * list, and whether an empty answer shows a placeholder row or a no-more-data toast.
	 */
	private boolean isFirst = true;
	/**
	 * Raw list of Integer coin numbers already claimed, rebuilt from each reward answer;
	 * contains(1) and the like autobox to Integer, so the lookups match.
	 */
	private List goldlist = new ArrayList();
	private NetWorkUtill1_7 netWorkUtill1_7;
	private OperateView operateView;
	/**
	 * initHeaderView must run before initView, which adds headerView to the list, and initArgs
	 * before initData, because getVitality uses netWorkUtill1_7.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_vitality);
		initHeaderView();
		initView();
		initArgs();
		initData();
		
	}
	
	/**
	 * Creates the network helper and the countdown helper that every request and countdown below
	 * relies on.
	 */
	@Override
	public void initArgs() {
		super.initArgs();
		netWorkUtill1_7 = new NetWorkUtill1_7();
		timeUtils=new TimeUtils();
	}
	
	/**
	 * Without a login it opens LoginActivity and sends no request; otherwise it fetches the
	 * records for the current page. Also used as the retry action of the loading view.
	 */
	private void initData() {
		if (checLogin() == null) {
			startActivity(new Intent(getApplicationContext(),
					LoginActivity.class));
		} else {
			getVitality();
		}
	}
	/**
	 * 获取奖励url
	 */
	private void getVitalityReward(){
		// Asks which coins were already claimed; the answer comes back to onReceive as
		// GFT_ENERGY_REWARD_ACTION.
		GetParamsUtill paramsUtill = new GetParamsUtill(Constants1_7.GET_ENERGY_REWARD_URL);
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("token", checLogin().getToken());
		netWorkUtill1_7.getEnergyRewards(paramsUtill.getParams(), this);
		Constants.print(LOG_TAG, "获取奖励Url", paramsUtill.getApandParams());
	}
	/**
	 * 获取能量收益url
	 */
	private void getVitality() {
	
		// Requests the current page of energy records together with the total and countdown; the
		// answer comes back to onReceive as GET_ENERGY_VALUE_ACTION.
		GetParamsUtill paramsUtill = new GetParamsUtill(
				Constants1_7.GET_ENEERGY_INCOME_URL);
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("token", checLogin().getToken());
		paramsUtill.add("page", page+"");
		netWorkUtill1_7.getVitalityValue(paramsUtill.getParams(), this);
		Constants.print(LOG_TAG, "获取活力值Url", paramsUtill.getApandParams());
	}
	private void initHeaderView() {
		// Inflated with no parent so it can be handed to addHeaderView in initView; each coin
		// click below is routed to onClick.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.act_vitality_header, null);
		currentValue = (TextView) headerView.findViewById(R.id.act_vitality_current_value);
		mLayoutProgress = (LinearLayout) headerView.findViewById(R.id.act_vitality_ll_progress);
	
		gold_one = (ImageView) headerView.findViewById(R.id.gold_one);
		gold_two = (ImageView) headerView.findViewById(R.id.gold_two);
		gold_three = (ImageView) headerView.findViewById(R.id.gold_three);
		gold_four = (ImageView) headerView.findViewById(R.id.gold_four);
		gold_five = (ImageView) headerView.findViewById(R.id.gold_five);
		gold_six = (ImageView) headerView.findViewById(R.id.gold_six);
		tv_count_down = (TextView) headerView.findViewById(R.id.act_vitality_tv_countdown);
		ll_pro_parent = (LinearLayout) headerView.findViewById(R.id.ll_my_imageview);
		gold1_get = (ImageView) headerView.findViewById(R.id.iv_gold_get1);
		gold2_get = (ImageView) headerView.findViewById(R.id.iv_gold_get2);
		gold3_get = (ImageView) headerView.findViewById(R.id.iv_gold_get3);
		gold4_get = (ImageView) headerView.findViewById(R.id.iv_gold_get4);
		gold5_get = (ImageView) headerView.findViewById(R.id.iv_gold_get5);
		gold6_get = (ImageView) headerView.findViewById(R.id.iv_gold_get6);
		
		gold_one.setOnClickListener(this);
		gold_two.setOnClickListener(this);
		gold_three.setOnClickListener(this);
		gold_four.setOnClickListener(this);
		gold_five.setOnClickListener(this);
		gold_six.setOnClickListener(this);
		
	}

	/**
	 * Sets up the title, back button, list and glow images; pull-to-refresh is disabled and only
	 * load-more is wired.
	 */
	@Override
	public void initView() {
		super.initView();
		initLoadingView(R.id.act_vitality_loading);
		TextView tv_title = (TextView)findViewById(R.id.tv_include_title);
		tv_title.setText("活力值收益");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	
		mListview = (XListView) findViewById(R.id.act_vitality_xlistview);
		adapter = new ActVitalityAdapter(this);
	
		mListview.setPullRefreshEnable(false);
		mListview.setPullLoadEnable(true);
		mListview.addHeaderView(headerView);
		gold1_light = (ImageView)findViewById(R.id.gold_one_light);
		gold2_light = (ImageView)findViewById(R.id.gold_two_light);
		gold3_light = (ImageView)findViewById(R.id.gold_three_light);
		gold4_light = (ImageView)findViewById(R.id.gold_four_light);
		gold5_light = (ImageView)findViewById(R.id.gold_five_light);
		gold6_light = (ImageView)findViewById(R.id.gold_six_light);
		mListview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			@Override
			public void onLoadMore() {
				// Clearing isFirst makes the next records answer append instead of replace; page
				// is advanced before the request so the next page is asked for.
				isFirst = false;
				page++;
				getVitality();
			}
		});
		// Starts the glow loop; each handled message posts the next one, so it keeps running until
		// onDestroy removes them.
		lhand.sendEmptyMessage(0);
	}
	/**
	 * Every finish, including the back button, reports RESULT_OK to the caller.
	 */
	@Override
		public void finish() {
			setResult(RESULT_OK);
			Constants.print("ActivityForResult", "已经设置了resultokay");
			super.finish();
		}
	/**
	 * Codes 8 and 222 and codes 1000 and 1001 stop at an alert; any other code may first show the
	 * one-time guide and is then dispatched by action.
	 */
	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		if (code.equals("8")) {
			showLogOutAlert(msg);
		}   else if(code.equals("222")){
			showLogOutAlert(msg);
		}else if (code.equals("1000")
				|| code.equals("1001")) {
			showFengHaoAlert(msg);
		}
		else{
			// The guide shows while the stored vitality setting is null or "0"; it is then
			// replaced by a non-"0" value and saved, so later answers skip it.
			SettingBean settingBean = getOperate();
			if ("0".equals(settingBean.getVitality())||settingBean.getVitality()==null) {
				operateView=new OperateView(this, View.inflate(this, R.layout.operate_view_vitality, null));
				operateView.show();
				settingBean.setVitality("vitality");
				saveOperate(settingBean);

			}
		// Clears the loading view and both list spinners before the payload is handled.
		loadingSuccess();
		stopRefresh();
		if (action == NetWorkUtill1_7.GET_ENERGY_VALUE_ACTION) {
			Constants.print(TAG, "活力值收益记录接口返回的参数", data.toString());
			// Code 1002 means no records: list and coins go to their empty state, the bar is drawn
			// at 0 and the countdown is read from the no-record body.
			if (code.equals("1002")) {// 没有返回数据
				dealWithEmptyRecords();
				setProgressView(0);//返回0颜色统一，返回大于0的话，颜色取决于设计图(这个是指最下面的进度条)
				setNoDataCountDown(data.toString());//倒计时
			} else if (code.equals("0")) {// 有返回数据
				
				// The reward request goes out before the records are parsed; the reward handlers
				// read all_energy_value, which dealWithEnegyValueRecords sets during this same
				// call.
				getVitalityReward();// 获取奖励url
				dealWithEnegyValueRecords(data.toString());

			} else {
				showToast(msg);
			}
			
		} else if (action == NetWorkUtill1_7.GFT_ENERGY_REWARD_ACTION) {// 获取奖励接口返回参数
			Constants.print(TAG, "活力值奖励接口返回的参数", data.toString());
			// Code 0 carries the claimed coin numbers; any other code falls back to marking every
			// reached coin as claimable.
			if (code.equals("0")) {
				dealWithEnergyRewards(code, msg, data);
			}else {
				dealWithNoRewards();
			}
		//点击领取奖励的接口返回
		}else if (action ==NetWorkUtill1_7.RECEIVE_REWARD_ACTION) {
			// Closes the dialog opened by receiveAward before the clicked coin is updated.
			stopProgressDialog();
			dealWithRewardSuccessPics(code, msg);
		}
		}
	}
	//这个是进入到页面获取前一天的奖励时，只在图片上作调整
	private void dealWithNoRewards() {
			
			// Unlocks one coin per full 10 points, up to six: a total of 35 enables coins 1 to 3,
			// shows their glows and sets their flags; below 10 nothing changes. No coin is drawn
			// as claimed here.
			int allValue = Integer.parseInt(all_energy_value);
			if (allValue >= 10 && allValue < 20) {
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_one.setOnClickListener(this);
				gold1_light.setVisibility(View.VISIBLE);
				gold1Enable = true;
			} else if (allValue >= 20 && allValue < 30) {
				gold1_light.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.VISIBLE);
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_one.setOnClickListener(this);
				gold_two.setOnClickListener(this);
				gold1Enable = true;
				gold2Enable = true;
			} else if (allValue >= 30 && allValue < 40) {
				gold1_light.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.VISIBLE);
				gold3_light.setVisibility(View.VISIBLE);
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_three.setImageResource(R.drawable.act_vitality_gold3_able);
				gold_one.setOnClickListener(this);
				gold_two.setOnClickListener(this);
				gold_three.setOnClickListener(this);
				gold1Enable = true;
				gold2Enable = true;
				gold3Enable = true;
			} else if (allValue >= 40 && allValue < 50) {
				gold1_light.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.VISIBLE);
				gold3_light.setVisibility(View.VISIBLE);
				gold4_light.setVisibility(View.VISIBLE);
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_three.setImageResource(R.drawable.act_vitality_gold3_able);
				gold_four.setImageResource(R.drawable.act_vitality_gold4_able);
				gold_one.setOnClickListener(this);
				gold_two.setOnClickListener(this);
				gold_three.setOnClickListener(this);
				gold_four.setOnClickListener(this);
				gold1Enable = true;
				gold2Enable = true;
				gold3Enable = true;
				gold4Enable = true;
			} else if (allValue >= 50 && allValue < 60) {
				gold1_light.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.VISIBLE);
				gold3_light.setVisibility(View.VISIBLE);
				gold4_light.setVisibility(View.VISIBLE);
				gold5_light.setVisibility(View.VISIBLE);
				
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_three.setImageResource(R.drawable.act_vitality_gold3_able);
				gold_four.setImageResource(R.drawable.act_vitality_gold4_able);
				gold_five.setImageResource(R.drawable.act_vitality_gold5_able);
				gold_one.setOnClickListener(this);
				gold_two.setOnClickListener(this);
				gold_three.setOnClickListener(this);
				gold_four.setOnClickListener(this);
				gold_five.setOnClickListener(this);
				gold1Enable = true;
				gold2Enable = true;
				gold3Enable = true;
				gold4Enable = true;
				gold5Enable = true;
			} else if (allValue >= 60) {
				gold1_light.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.VISIBLE);
				gold3_light.setVisibility(View.VISIBLE);
				gold4_light.setVisibility(View.VISIBLE);
				gold5_light.setVisibility(View.VISIBLE);
				gold6_light.setVisibility(View.VISIBLE);
				
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_three.setImageResource(R.drawable.act_vitality_gold3_able);
				gold_four.setImageResource(R.drawable.act_vitality_gold4_able);
				gold_five.setImageResource(R.drawable.act_vitality_gold5_able);
				gold_six.setImageResource(R.drawable.act_vitality_gold6_able);
				gold_one.setOnClickListener(this);
				gold_two.setOnClickListener(this);
				gold_three.setOnClickListener(this);
				gold_four.setOnClickListener(this);
				gold_five.setOnClickListener(this);
				gold_six.setOnClickListener(this);
				gold1Enable = true;
				gold2Enable = true;
				gold3Enable = true;
				gold4Enable = true;
				gold5Enable = true;
				gold6Enable = true;
			}
			
		
	}//倒计时的方法
	/**
	 * Reads the countdown time from the empty-records body and starts it on the header countdown
	 * text.
	 */
	private void setNoDataCountDown(String json) {
		ActVitalityNoRecordBean bean = GsonUtill.getObejctFromJSON(json, ActVitalityNoRecordBean.class);
		startCountDown(bean.time,1000,tv_count_down);
	}
	//领取完奖励以后换背景
	private void dealWithRewardSuccessPics(String code, String msg) {
		// Only a code 0 answer changes the coin; position still holds the coin chosen in getGoldN
		// when the request was sent.
		if (code.equals("0")) {
			Toast.makeText(VitalityActivity.this, "恭喜您获得"+position+"赢币奖励!", 0).show();
			setRewardSuccesPic(position);
			}
	}
	//细化位置
	private void setRewardSuccesPic(int position) {
		// Switches one coin to its claimed picture, shows its badge and hides its glow; numbers
		// outside 1 to 6 do nothing. The flag stays as it was, but the visible badge makes
		// getGoldN ignore further taps.
		switch (position) {
		case 1:
			gold_one.setImageResource(R.drawable.act_vitality_gold1_alreadyget);
			gold1_get.setVisibility(View.VISIBLE);
			gold1_light.setVisibility(View.GONE);
			break;
		case 2:
			gold_two.setImageResource(R.drawable.act_vitality_gold2_alreadyget);
			gold2_get.setVisibility(View.VISIBLE);
			gold2_light.setVisibility(View.GONE);
			break;
		case 3:
			gold_three.setImageResource(R.drawable.act_vitality_gold3_alreadyget);
			gold3_get.setVisibility(View.VISIBLE);
			gold3_light.setVisibility(View.GONE);
			break;
		case 4:
			gold_four.setImageResource(R.drawable.act_vitality_gold4_alreadyget);
			gold4_get.setVisibility(View.VISIBLE);
			gold4_light.setVisibility(View.GONE);
			break;
		case 5:
			gold_five.setImageResource(R.drawable.act_vitality_gold5_alreadyget);
			gold5_get.setVisibility(View.VISIBLE);
			gold5_light.setVisibility(View.GONE);
			break;
		case 6:
			gold_six.setImageResource(R.drawable.act_vitality_gold6_alreadyget);
			gold6_get.setVisibility(View.VISIBLE);
			gold6_light.setVisibility(View.GONE);
			break;
		}
	}
	//当返回的是没有活力值数据的情况,只改底下状态
	private void dealWithEmptyRecords() {
		// On the first page a single blank EnergyItem keeps one row in the list, the value shows 0
		// and every coin goes grey; on later pages only a toast appears. Load-more is turned off
		// in both cases.
		if (isFirst) {
			List<EnergyItem> list = new ArrayList<EnergyItem>();
			list.add(new EnergyItem("", "", "", ""));
			adapter.setData(list);
			mListview.setPullLoadEnable(false);
			mListview.setAdapter(adapter);
			currentValue.setText("0");
			setGoldUnablePic();
		} else {
			Toast.makeText(getApplicationContext(), "没有更多数据了",
					Toast.LENGTH_SHORT).show();
			mListview.setPullLoadEnable(false);
		}
		// The six flags are cleared only on an empty first page.
		if (isFirst) {
			gold1Enable = false;
			gold2Enable = false;
			gold3Enable = false;
			gold4Enable = false;
			gold5Enable = false;
			gold6Enable = false;
		}

		
	}
	/**
	 * Puts all six coins in their grey state and hides every glow.
	 */
	private void setGoldUnablePic() {
		gold_one.setImageResource(R.drawable.act_vitality_gold1_unable);
		gold_two.setImageResource(R.drawable.act_vitality_gold2_unable);
		gold_three.setImageResource(R.drawable.act_vitality_gold3_unable);
		gold_four.setImageResource(R.drawable.act_vitality_gold4_unable);
		gold_five.setImageResource(R.drawable.act_vitality_gold5_unable);
		gold_six.setImageResource(R.drawable.act_vitality_gold6_unable);
		
		gold1_light.setVisibility(View.GONE);
		gold2_light.setVisibility(View.GONE);
		gold3_light.setVisibility(View.GONE);
		gold4_light.setVisibility(View.GONE);
		gold5_light.setVisibility(View.GONE);
		gold6_light.setVisibility(View.GONE);
		
		// Removing the pending message 0 before sending one keeps a single blink chain; two queued
		// messages would each repost and the glow would step twice as fast.
		lhand.removeMessages(0);
		lhand.sendEmptyMessage(0);
	}
	//以上没有返回数据，以下返回了数据
	private void dealWithEnergyRewards(String code, String msg,
			Object data) {
		// Collects the claimed coin numbers from the reward body and repaints the coins; a parse
		// failure only prints the stack trace and leaves the coins as they were.
		try {
			ActVitalityGetRewardBean rewardBean = GsonUtill.getObejctFromJSON(
					data.toString(), ActVitalityGetRewardBean.class);
			goldlist = new ArrayList();
			for (ActVitalityGetRewardBean.RewardItem goldItem : rewardBean.data) {
				int gold = Integer.parseInt(goldItem.gold);
				goldlist.add(gold);
			}

			setAllValuePics(all_energy_value,goldlist);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// 有返回数据时的，整个页面的一些情况
	private void dealWithEnegyValueRecords(String result) {
		// Stores the total for the reward handlers, then updates the value text, countdown,
		// progress bar and list from the same body.
		ActVitalityBean bean = GsonUtill.getObejctFromJSON(result,
				ActVitalityBean.class);
		all_energy_value = bean.all;
		int allvalue = Integer.parseInt(all_energy_value);
		//当全部的活力值金额为10,20,30,40,50,60/60以上时，金额颜色变成粉色
		if (allvalue==10||allvalue == 20||allvalue == 30||allvalue ==40||allvalue==50||allvalue>=60) {
			// The colour is set only here and never reset, so it stays for the life of the screen.
			currentValue.setTextColor(Color.parseColor("#de3a63"));
		}
		//当大于60宁币的时候，数字为60
		if (allvalue>60) {
			currentValue.setText("60");
		}else {
			// Totals up to 60 are shown as the server string, unchanged.
			currentValue.setText(bean.all);
		}
		count_down = bean.time;
		startCountDown(count_down,1000,tv_count_down);
		// Totals under 10 draw the bar at 0: 7 gives 0, 42 gives 42, and setProgressView caps
		// anything above 60.
		if (Integer.parseInt(all_energy_value)<10) {
			setProgressView(0);
		}else{
			setProgressView(Integer.parseInt(all_energy_value));
		}
		
		// The first page replaces the data and sets the adapter; load-more stays on only when
		// totalpage is above 1.
		if (isFirst) {
			mListData=bean.data;
			if ((Integer.parseInt(bean.totalpage)) > 1) {
				mListview.setPullLoadEnable(true);
			}else {
				mListview.setPullLoadEnable(false);
			}
			// 为列表添加适配器
			adapter.setData(mListData);
			mListview.setAdapter(adapter);	
			
		} else {
			// Later pages append to the list kept from the first page and rebind the same adapter.
			mListData.addAll(bean.data);
			adapter.setData(mListData);
		}
	}

	/**
	 * Hands the time string, tick interval and target text to TimeUtils.countDown24; that timer is
	 * cancelled in onDestroy.
	 */
	private void startCountDown(String count_down,int interval ,TextView tv_count_down) {
		timeUtils.countDown24(count_down, interval, tv_count_down);
	}
	/**
	 * Ends both list spinners; called after every answer and every network failure.
	 */
	public void stopRefresh() {
		Log.d(TAG, "stop refresh");
		mListview.stopRefresh();
		mListview.stopLoadMore();
	}
	
	/**
	 * For each coin the total reaches (one per full 10, up to six) it draws the claimed picture
	 * when the coin's number is in goldlist, otherwise the claimable picture with its flag set.
	 * With a total of 42 and goldlist [1, 3], coins 1 and 3 get picture and badge, coins 2 and 4
	 * become claimable, and 5 and 6 are untouched. Totals under 10 change nothing, and glows are
	 * only hidden here, never shown.
	 */
	private void setAllValuePics(String all,List goldlist) {
		
		int total_value = Integer.parseInt(all);
		if (total_value >= 10 && total_value < 20) {
			if (goldlist.contains(1)) {
				gold_one.setImageResource(R.drawable.act_vitality_gold1_alreadyget);
				gold1_get.setVisibility(View.VISIBLE);
				gold1_light.setVisibility(View.GONE);
			}else{
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_one.setOnClickListener(this);
				gold1Enable = true;
			}
		} else if (total_value >= 20 && total_value < 30) {
			if (goldlist.contains(1)) {
				gold_one.setImageResource(R.drawable.act_vitality_gold1_alreadyget);
				gold1_get.setVisibility(View.VISIBLE);
				gold1_light.setVisibility(View.GONE);
			}else{
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_one.setOnClickListener(this);
				gold1Enable = true;
			}
			if (goldlist.contains(2)) {
				gold_two.setImageResource(R.drawable.act_vitality_gold2_alreadyget);
				gold2_get.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.GONE);
			}else {
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_two.setOnClickListener(this);
				gold2Enable = true;
			}
		} else if (total_value >= 30 && total_value < 40) {
			if (goldlist.contains(1)) {
				gold_one.setImageResource(R.drawable.act_vitality_gold1_alreadyget);
				gold1_get.setVisibility(View.VISIBLE);
				gold1_light.setVisibility(View.GONE);
			}else{
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_one.setOnClickListener(this);
				gold1Enable = true;
			}
			if (goldlist.contains(2)) {
				gold_two.setImageResource(R.drawable.act_vitality_gold2_alreadyget);
				gold2_get.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.GONE);
			}else {
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_two.setOnClickListener(this);
				gold2Enable = true;
			}
			if (goldlist.contains(3)) {
				gold_three.setImageResource(R.drawable.act_vitality_gold3_alreadyget);
				gold3_get.setVisibility(View.VISIBLE);
				gold3_light.setVisibility(View.GONE);
			}else {
				gold_three.setImageResource(R.drawable.act_vitality_gold3_able);
				gold_three.setOnClickListener(this);
				gold3Enable = true;
			}
		} else if (total_value >= 40 && total_value < 50) {
			if (goldlist.contains(1)) {
				gold_one.setImageResource(R.drawable.act_vitality_gold1_alreadyget);
				gold1_get.setVisibility(View.VISIBLE);
				gold1_light.setVisibility(View.GONE);
			}else{
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_one.setOnClickListener(this);
				gold1Enable = true;
			}
			if (goldlist.contains(2)) {
				gold_two.setImageResource(R.drawable.act_vitality_gold2_alreadyget);
				gold2_get.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.GONE);
			}else {
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_two.setOnClickListener(this);
				gold2Enable = true;
			}
			if (goldlist.contains(3)) {
				gold_three.setImageResource(R.drawable.act_vitality_gold3_alreadyget);
				gold3_get.setVisibility(View.VISIBLE);
				gold3_light.setVisibility(View.GONE);
			}else {
				gold_three.setImageResource(R.drawable.act_vitality_gold3_able);
				gold_three.setOnClickListener(this);
				gold3Enable = true;
			}
			if (goldlist.contains(4)) {
				gold_four.setImageResource(R.drawable.act_vitality_gold4_alreadyget);
				gold4_get.setVisibility(View.VISIBLE);
				gold4_light.setVisibility(View.GONE);
			}else {
				gold_four.setImageResource(R.drawable.act_vitality_gold4_able);
				gold_four.setOnClickListener(this);
				gold4Enable = true;
			}
		} else if (total_value >= 50 && total_value < 60) {
			if (goldlist.contains(1)) {
				gold_one.setImageResource(R.drawable.act_vitality_gold1_alreadyget);
				gold1_get.setVisibility(View.VISIBLE);
				gold1_light.setVisibility(View.GONE);
			}else{
				gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
				gold_one.setOnClickListener(this);
				gold1Enable = true;
			}
			if (goldlist.contains(2)) {
				gold_two.setImageResource(R.drawable.act_vitality_gold2_alreadyget);
				gold2_get.setVisibility(View.VISIBLE);
				gold2_light.setVisibility(View.GONE);
			}else {
				gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
				gold_two.setOnClickListener(this);
				gold2Enable = true;
			}
			if (goldlist.contains(3)) {
				gold_three.setImageResource(R.drawable.act_vitality_gold3_alreadyget);
				gold3_get.setVisibility(View.VISIBLE);
				gold3_light.setVisibility(View.GONE);
			}else {
				gold_three.setImageResource(R.drawable.act_vitality_gold3_able);
				gold_three.setOnClickListener(this);
				gold3Enable = true;
			}
			if (goldlist.contains(4)) {
				gold_four.setImageResource(R.drawable.act_vitality_gold4_alreadyget);
				gold4_get.setVisibility(View.VISIBLE);
				gold4_light.setVisibility(View.GONE);
			}else {
				gold_four.setImageResource(R.drawable.act_vitality_gold4_able);
				gold_four.setOnClickListener(this);
				gold4Enable = true;
			}
			if (goldlist.contains(5)) {
				gold_five.setImageResource(R.drawable.act_vitality_gold5_alreadyget);
				gold5_get.setVisibility(View.VISIBLE);
				gold5_light.setVisibility(View.GONE);
			}else {
				gold_five.setImageResource(R.drawable.act_vitality_gold5_able);
				gold_five.setOnClickListener(this);
				gold5Enable = true;
			}
		} else if (total_value >= 60) {
		if (goldlist.contains(1)) {
			gold_one.setImageResource(R.drawable.act_vitality_gold1_alreadyget);
			gold1_get.setVisibility(View.VISIBLE);
			gold1_light.setVisibility(View.GONE);
		}else{
			gold_one.setImageResource(R.drawable.act_vitality_gold1_able);
			gold_one.setOnClickListener(this);
			gold1Enable = true;
		}
		if (goldlist.contains(2)) {
			gold_two.setImageResource(R.drawable.act_vitality_gold2_alreadyget);
			gold2_get.setVisibility(View.VISIBLE);
			gold2_light.setVisibility(View.GONE);
		}else {
			gold_two.setImageResource(R.drawable.act_vitality_gold2_able);
			gold_two.setOnClickListener(this);
			gold2Enable = true;
		}
		if (goldlist.contains(3)) {
			gold_three.setImageResource(R.drawable.act_vitality_gold3_alreadyget);
			gold3_get.setVisibility(View.VISIBLE);
			gold3_light.setVisibility(View.GONE);
		}else {
			gold_three.setImageResource(R.drawable.act_vitality_gold3_able);
			gold_three.setOnClickListener(this);
			gold3Enable = true;
		}
		if (goldlist.contains(4)) {
			gold_four.setImageResource(R.drawable.act_vitality_gold4_alreadyget);
			gold4_get.setVisibility(View.VISIBLE);
			gold4_light.setVisibility(View.GONE);
		}else {
			gold_four.setImageResource(R.drawable.act_vitality_gold4_able);
			gold_four.setOnClickListener(this);
			gold4Enable = true;
		}
		if (goldlist.contains(5)) {
			gold_five.setImageResource(R.drawable.act_vitality_gold5_alreadyget);
			gold5_get.setVisibility(View.VISIBLE);
			gold5_light.setVisibility(View.GONE);
		}else {
			gold_five.setImageResource(R.drawable.act_vitality_gold5_able);
			gold_five.setOnClickListener(this);
			gold5Enable = true;
		}
		if (goldlist.contains(6)) {
			gold_six.setImageResource(R.drawable.act_vitality_gold6_alreadyget);
			gold6_get.setVisibility(View.VISIBLE);
			gold6_light.setVisibility(View.GONE);
		}else {
			gold_six.setImageResource(R.drawable.act_vitality_gold6_able);
			gold_six.setOnClickListener(this);
			gold6Enable = true;
		}
	}
}
	/**
	 * 点击领取收益
	 */
	public void receiveAward(int e) {
		// Logs an analytics event, opens the progress dialog (closed by the claim answer or by
		// onFile) and sends the coin number as the reward parameter.
		AnalyticsUtill.onEvent(getApplicationContext(),
				checLogin(),
				"dynamic_detail_effective");
		startProgress();
		GetParamsUtill paramsUtill = new GetParamsUtill(Constants1_7.RECEIVE_REWARD_URL);
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("token", checLogin().getToken());
		paramsUtill.add("reward", e+"");
		netWorkUtill1_7.receiveRewards(paramsUtill.getParams(), this);
		Constants.print(LOG_TAG, "领取活力值url", paramsUtill.getApandParams());
	}
	
	// 根据转过的角度值修改图片
	public void setProgressView(int degree){
		// Runs only while the static VITALITY_FLAG is -1 and then sets it to 1, so a single bar
		// image is added per screen however many record pages arrive; onDestroy resets it to -1.
		if (Constants.VITALITY_FLAG==-1) {
		Constants.print(TAG, "图片已经划过了");
		// A total of 73 is clamped here and drawn at 60.
		if (degree>60) {
			degree=60;
		}
		// 图片改变时，需要加10雍币的时候，进度条的逻辑点，并划了一个像素距离
				int markDegree;
				// Exactly 10 becomes 11; 0, 20 and 60 pass through unchanged.
				if(degree==10)
					markDegree=degree+1;
				else {
					markDegree=degree;
				}
				LinearLayout.LayoutParams layoutParams;
		// The bar view is built from markDegree and takes the container's own layout params with
		// 20dp side margins before it is added.
		MyImageView imageView = new MyImageView(this,markDegree);
		layoutParams=(LinearLayout.LayoutParams) ll_pro_parent.getLayoutParams();
		layoutParams.setMargins(DpUtils.convertDpToPixelInt(this, 20), 0,DpUtils.convertDpToPixelInt(this, 20), 0);
		imageView.setLayoutParams(layoutParams);
			ll_pro_parent.addView(imageView);
			Constants.VITALITY_FLAG=1;
			}
		
	}
	/**
	 * Network failure for any request: closes the dialog and spinners, puts the loading view in
	 * its error state and shows a toast; tapping that view retries through onLoadingViewClick.
	 */
	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		stopRefresh();
		loadingErro();
		showToast("网络不好，请检查网络链接！");
	}
	/**
	 * Retries the same path as onCreate: login check first, then the records request for the
	 * current page.
	 */
	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		initData();
	}
	/**
	 * Cancels the countdown, drops every pending message so the glow loop stops, and resets
	 * VITALITY_FLAG so the next instance draws its bar again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timeUtils.cancleCountDownTimer();
		lhand.removeCallbacksAndMessages(null);
		Constants.VITALITY_FLAG=-1;
	}
	/**
	 * Maps each coin image to its getGoldN method; any other id only reaches the inherited
	 * handler.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.gold_one:
				getGold1();
				break;
			case R.id.gold_two:
				getGold2();
				break;
			case R.id.gold_three:
				getGold3();
				break;
			case R.id.gold_four:
				getGold4();
				break;
			case R.id.gold_five:
				getGold5();
				break;
			case R.id.gold_six:
				getGold6();
				break;
		}
	}
	
	/**
	 * position is set first so the claim answer updates this coin. A coin neither enabled nor
	 * claimed shows the hint dialog and logs an ineffective-tap event; a claimed coin (badge
	 * visible) does nothing; otherwise the claim is sent with reward 1.
	 */
	public void getGold1() {
		position = 1;
		boolean notGet = !this.gold1Enable&&gold1_get.getVisibility()!=View.VISIBLE;
		if (notGet) {
					showMsgDialog("通过完成分享任务和购买任务可获得活力值");
					AnalyticsUtill.onEvent(getApplicationContext(), checLogin(),
							"dynamic_detail_ineffective");
				} else {
					if (gold1_get.getVisibility()==View.VISIBLE) {
						
					} else {
						receiveAward(1);
					}
				}
			}

	/**
	 * Same flow as getGold1 for coin 2: hint dialog when it is neither enabled nor claimed,
	 * nothing when its badge shows, otherwise a claim with reward 2.
	 */
	public void getGold2() {
		position = 2;
		boolean notGet = !this.gold2Enable&&gold2_get.getVisibility()!=View.VISIBLE;
			if (notGet) {
					showMsgDialog("通过完成分享任务和购买任务可获得活力值");
					AnalyticsUtill.onEvent(getApplicationContext(), checLogin(),
					"dynamic_detail_ineffective");
					} else {
						if (gold2_get.getVisibility()==View.VISIBLE) {
			
						}else{
						receiveAward(2);
						}
						}
			}
			
	/**
	 * Same flow as getGold1 for coin 3, sending reward 3 only when it is enabled and its badge is
	 * hidden.
	 */
	public void getGold3() {
				position = 3;
				boolean notGet = !this.gold3Enable&&gold3_get.getVisibility()!=View.VISIBLE;
				if (notGet) {
					showMsgDialog("通过完成分享任务和购买任务可获得活力值");
					AnalyticsUtill.onEvent(getApplicationContext(), checLogin(),
							"dynamic_detail_ineffective");
				} else {
						if (gold3_get.getVisibility()==View.VISIBLE) {
							
						} else {
							receiveAward(3);
						}
					}
				}

	/**
	 * Same flow as getGold1 for coin 4, sending reward 4 only when it is enabled and its badge is
	 * hidden.
	 */
	public void getGold4() {
					position = 4;
					boolean notGet = !this.gold4Enable&&gold4_get.getVisibility()!=View.VISIBLE;
					if (notGet) {
						showMsgDialog("通过完成分享任务和购买任务可获得活力值");
						AnalyticsUtill.onEvent(getApplicationContext(), checLogin(),
								"dynamic_detail_ineffective");
							
						} else {
							if (gold4_get.getVisibility()==View.VISIBLE) {
								
							}else{
							receiveAward(4);
							}
						}
					}

	/**
	 * Same flow as getGold1 for coin 5, sending reward 5 only when it is enabled and its badge is
	 * hidden.
	 */
	public void getGold5() {
						position = 5;
						boolean notGet = !this.gold5Enable&&gold5_get.getVisibility()!=View.VISIBLE;
						if (notGet) {
							showMsgDialog("通过完成分享任务和购买任务可获得活力值");
							AnalyticsUtill.onEvent(getApplicationContext(), checLogin(),
									"dynamic_detail_ineffective");
						} else {
							if (gold5_get.getVisibility()==View.VISIBLE) {
								
							} else{
							receiveAward(5);
							}
							}
					}

	/**
	 * Same flow as getGold1 for coin 6, sending reward 6 only when it is enabled and its badge is
	 * hidden.
	 */
	public void getGold6() {
						position = 6;
						boolean notGet = !this.gold6Enable&&gold6_get.getVisibility()!=View.VISIBLE;
						if (notGet) {
							showMsgDialog("通过完成分享任务和购买任务可获得活力值");
							AnalyticsUtill.onEvent(getApplicationContext(), checLogin(),
									"dynamic_detail_ineffective");
						} else {
							if (gold6_get.getVisibility()==View.VISIBLE) {
								
							} else{
							receiveAward(6);
							}
						}
					}
			
			/**
			* handler计数器，控制光圈闪烁
			*/
			private boolean direct;//闪动控制
			/**
			 * Glow alpha shared by all six glows; starts at 0.3.
			 */
			private float curentAlpha=0.3f;//图片透明度
			/**
			 * Alpha change per tick.
			 */
			private float acc=0.1f;
			/**
			 * Each message moves the alpha by 0.1 and reposts itself after 100 ms: from 0.3 it
			 * rises until it passes 1 (about 1.1), then falls until it is 0.3 or lower and turns
			 * again, so one full cycle takes roughly sixteen ticks, about 1.6 s.
			 */
			private Handler lhand=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				//figure some alpha
					if(curentAlpha>1)direct=true;
					else if(curentAlpha<=0.3)direct=false;
					// direct true means fading out; it keeps its value between the two turning
					// points, so the alpha moves steadily in one direction until it reaches the
					// other end.
					if(direct)
					curentAlpha-=acc;
					else
					curentAlpha+=acc;
					gold1_light.setAlpha(curentAlpha);
					gold2_light.setAlpha(curentAlpha);
					gold3_light.setAlpha(curentAlpha);
					gold4_light.setAlpha(curentAlpha);
					gold5_light.setAlpha(curentAlpha);
					gold6_light.setAlpha(curentAlpha);
					lhand.sendEmptyMessageDelayed(0, 100);
				}
			};
}
