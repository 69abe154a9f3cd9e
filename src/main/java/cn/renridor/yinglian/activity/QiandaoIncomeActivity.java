/*
 * Shows the user's sign-in income summary fetched from the server. onCreate creates the
 * NetWorkUtill1_6 in initArgs and binds the views. initData then sends a signIncome request with
 * the logged-in user's uid and token, or opens the login screen when nobody is logged in. The
 * reply arrives in onReceive, which turns error codes into alerts or a toast. On code "0" it hands
 * the parsed ActSignIncomeBean to dealWithSignIncome, which fills three rows of digit views and
 * toggles which panels are visible. Request failures end in the loading error view, and tapping
 * that view retries initData.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.domain.ActSignIncomeBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.StringUtill;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签到收益界面
 */

public class QiandaoIncomeActivity extends BaseActivity {
	private Button btn_goto_qiandao;
	private LinearLayout ll_already_qiandao, ll_not_qiandao;
	private LinearLayout ll_qiandao_totalIncome, ll_qiandao_qiandaoCount;
	private TextView tv_qiandao_rank, tv_qiandao_time, tv_today_already_qindao_count;
	/**
	 * Each array holds six TextViews, one row per figure, and each row is filled in one call to
	 * StringUtill.setTextViewsNumber.
	 */
	private TextView[] todayQiandaoUserCountTvs, myTotalQiandaoCountTvs,
			totalQiandaoIncomeTvs;
	private NetWorkUtill1_6 netWorkUtill1_6;
	private View view1, view2;
	private TextView tv_total_qiandao_income_null, tv_myfisrt_qiandao_null,
			tv_total_qiandao_null, tv_myfirst_qiandao_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_qiandao_income);
		// initArgs must run before initData, because initData uses the netWorkUtill1_6 created
		// there.
		initArgs();
		initView();
		initData();
	}

	@Override
	public void initArgs() {
		super.initArgs();
		netWorkUtill1_6 = new NetWorkUtill1_6();
	}

	@Override
	public void initView() {
		super.initView();
		initLoadingView(R.id.act_card_detail_loadingView);
		// 签到前控件
		btn_goto_qiandao = (Button) findViewById(R.id.btn_goto_qiandao);
		// 签到后控件
		tv_today_already_qindao_count = (TextView) findViewById(R.id.tv_today_already_qindao_count);
		ll_not_qiandao = (LinearLayout) findViewById(R.id.ll_not_qiandao);
		ll_already_qiandao = (LinearLayout) findViewById(R.id.ll_already_qiandao);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		ll_qiandao_totalIncome = (LinearLayout) findViewById(R.id.ll_qiandao_totalIncome);
		ll_qiandao_qiandaoCount = (LinearLayout) findViewById(R.id.ll_qiandao_qiandaoCount);
		// 从服务器返回数据今日第一次签到才显示
		tv_qiandao_rank = (TextView) findViewById(R.id.act_qiandao_income_rank);
		tv_qiandao_time = (TextView) findViewById(R.id.act_qiandao_income_signtime);
		tv_myfisrt_qiandao_null = (TextView) findViewById(R.id.tv_myfisrt_qiandao_null);
		tv_total_qiandao_null = (TextView) findViewById(R.id.tv_total_qiandao_null);
		tv_myfirst_qiandao_null = (TextView) findViewById(R.id.tv_myfisrt_qiandao_null);
		tv_total_qiandao_income_null = (TextView) findViewById(R.id.tv_total_qiandao_income_null);

		// 签到总人数
		TextView act_qiandao_income_qiandaoaccount_1 = (TextView) findViewById(R.id.act_qiandao_income_qiandaoaccount_1);
		TextView act_qiandao_income_qiandaoaccount_2 = (TextView) findViewById(R.id.act_qiandao_income_qiandaoaccount_2);
		TextView act_qiandao_income_qiandaoaccount_3 = (TextView) findViewById(R.id.act_qiandao_income_qiandaoaccount_3);
		TextView act_qiandao_income_qiandaoaccount_4 = (TextView) findViewById(R.id.act_qiandao_income_qiandaoaccount_4);
		TextView act_qiandao_income_qiandaoaccount_5 = (TextView) findViewById(R.id.act_qiandao_income_qiandaoaccount_5);
		TextView act_qiandao_income_qiandaoaccount_6 = (TextView) findViewById(R.id.act_qiandao_income_qiandaoaccount_6);
		todayQiandaoUserCountTvs = new TextView[] {
				act_qiandao_income_qiandaoaccount_1,
				act_qiandao_income_qiandaoaccount_2,
				act_qiandao_income_qiandaoaccount_3,
				act_qiandao_income_qiandaoaccount_4,
				act_qiandao_income_qiandaoaccount_5,
				act_qiandao_income_qiandaoaccount_6 };

		// 我总签到次数
		TextView act_qiandao_income_myaccount_num1 = (TextView) findViewById(R.id.act_qiandao_income_myaccount_num1);
		TextView act_qiandao_income_myaccount_num2 = (TextView) findViewById(R.id.act_qiandao_income_myaccount_num2);
		TextView act_qiandao_income_myaccount_num3 = (TextView) findViewById(R.id.act_qiandao_income_myaccount_num3);
		TextView act_qiandao_income_myaccount_num4 = (TextView) findViewById(R.id.act_qiandao_income_myaccount_num4);
		TextView act_qiandao_income_myaccount_num5 = (TextView) findViewById(R.id.act_qiandao_income_myaccount_num5);
		TextView act_qiandao_income_myaccount_num6 = (TextView) findViewById(R.id.act_qiandao_income_myaccount_num6);
		myTotalQiandaoCountTvs = new TextView[] {
				act_qiandao_income_myaccount_num1,
				act_qiandao_income_myaccount_num2,
				act_qiandao_income_myaccount_num3,
				act_qiandao_income_myaccount_num4,
				act_qiandao_income_myaccount_num5,
				act_qiandao_income_myaccount_num6 };
		// 总签到积分收益
		TextView act_qiandao_income_totalincom_num1 = (TextView) findViewById(R.id.act_qiandao_income_totalincom_num1);
		TextView act_qiandao_income_totalincom_num2 = (TextView) findViewById(R.id.act_qiandao_income_totalincom_num2);
		TextView act_qiandao_income_totalincom_num3 = (TextView) findViewById(R.id.act_qiandao_income_totalincom_num3);
		TextView act_qiandao_income_totalincom_num4 = (TextView) findViewById(R.id.act_qiandao_income_totalincom_num4);
		TextView act_qiandao_income_totalincom_num5 = (TextView) findViewById(R.id.act_qiandao_income_totalincom_num5);
		TextView act_qiandao_income_totalincom_num6 = (TextView) findViewById(R.id.act_qiandao_income_totalincom_num6);
		totalQiandaoIncomeTvs = new TextView[] {
				act_qiandao_income_totalincom_num1,
				act_qiandao_income_totalincom_num2,
				act_qiandao_income_totalincom_num3,
				act_qiandao_income_totalincom_num4,
				act_qiandao_income_totalincom_num5,
				act_qiandao_income_totalincom_num6 };

		btn_goto_qiandao.setOnClickListener(this);
		findViewById(R.id.btn_layout_back).setOnClickListener(this);
	}

	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		// Retrying repeats the whole request; if the user is still not logged in, this opens the
		// login screen again.
		initData();
	}

	private void initData() {
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		// checLogin is called again for each field, so it must return the same logged-in user each
		// time.
		if (checLogin() == null) {
			goLoginView();
		} else {
			getParamsUtill.add("uid", checLogin().getUid());
			getParamsUtill.add("token", checLogin().getToken());
			// Passing this makes the activity the receiver, so the reply comes back to onReceive
			// or onFile.
			netWorkUtill1_6.signIncome(getParamsUtill.getParams(), this);
			Constants.print(LOG_TAG, "签到收益请求路劲:", Constants1_6.SIGN_INCOME_URL);
		}
	}

	public void goLoginView() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("tag", "1");
		startActivity(intent);
	}

	/**
	 * 签到收益数据收到后的处理
	 */
	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		// Codes "8" and "222" both show the logout alert, and "1000" and "1001" show
		// showFengHaoAlert. "0" is the only code whose data is read; any other code just shows msg
		// as a toast. code must be non-null here.
		if (code.equals("8")) {
			showLogOutAlert(msg);
		} else if (code.equals("222")) {
			showLogOutAlert(msg);
		} else if (code.equals("1000") || code.equals("1001")) {
			showFengHaoAlert(msg);
		} else if (code.equals("0")) {
			// On code "0" the data object is cast to ActSignIncomeBean, so the network layer must
			// deliver that type for this request.
			ActSignIncomeBean actSignIncomeBean = (ActSignIncomeBean) data;
			dealWithSignIncome(actSignIncomeBean);
		} else {
			showToast(msg);
		}
	}

	/**
	 * Visibility is set block by block in the order below, so for any view that two blocks touch,
	 * the later block wins.
	 */
	private void dealWithSignIncome(ActSignIncomeBean actSignIncomeBean) {
		// The today count text is always "1", and the rank text is always today_rank, whatever the
		// rest of the data holds.
		tv_today_already_qindao_count.setText("1");
		tv_qiandao_rank.setText(actSignIncomeBean.data.today_rank);
		// 从服务器返回数据今日第一次签到才显示
		if (!StringUtill.isEmpty(actSignIncomeBean.data.today_rank)
				&& !StringUtill.isEmpty(actSignIncomeBean.data.firstTime)) {
			StringUtill.setTextViewsNumber(todayQiandaoUserCountTvs,
					actSignIncomeBean.data.today_count);
		} else {
			// 如果没有今日首次签到的数据，则显示null的页面
			ll_already_qiandao.setVisibility(View.GONE);
			ll_not_qiandao.setVisibility(View.VISIBLE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			// The next two blocks set these rows again from count and incomes, so they can
			// reappear. For example, with today_rank empty but count "12", this line hides the
			// count row and the next block shows it again with 12 filled in.
			ll_qiandao_qiandaoCount.setVisibility(View.GONE);
			ll_qiandao_totalIncome.setVisibility(View.GONE);
			tv_myfirst_qiandao_null.setVisibility(View.VISIBLE);
		}
		// 处理我签到总次数
		if (StringUtill.isEmpty(actSignIncomeBean.data.count)) {
			tv_total_qiandao_null.setVisibility(View.VISIBLE);
			ll_qiandao_qiandaoCount.setVisibility(View.GONE);
		} else {
			tv_total_qiandao_null.setVisibility(View.GONE);
			ll_qiandao_qiandaoCount.setVisibility(View.VISIBLE);
			StringUtill.setTextViewsNumber(myTotalQiandaoCountTvs,
					actSignIncomeBean.data.count);
		}

		// 处理签到积分总收益
		if (StringUtill.isEmpty(actSignIncomeBean.data.incomes)) {
			tv_total_qiandao_income_null.setVisibility(View.VISIBLE);
			ll_qiandao_totalIncome.setVisibility(View.GONE);
		} else {
			ll_qiandao_totalIncome.setVisibility(View.VISIBLE);
			tv_total_qiandao_income_null.setVisibility(View.GONE);
			StringUtill.setTextViewsNumber(totalQiandaoIncomeTvs,
					actSignIncomeBean.data.incomes);
		}

		// 处理第一次签到时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// The first-time label is shown whenever firstTime is empty, just as the first block may
		// already have done.
		if (StringUtill.isEmpty(actSignIncomeBean.data.firstTime)) {
			tv_myfirst_qiandao_null.setVisibility(View.VISIBLE);
		} else {
			tv_myfirst_qiandao_null.setVisibility(View.GONE);
			try {
				// firstTime is read as seconds and scaled to milliseconds, so "60" becomes 60000
				// ms. A non-numeric value throws, the exception is caught and printed, and the
				// time text keeps its previous content.
				Long time = Long.parseLong(actSignIncomeBean.data.firstTime) * 1000;
				// SimpleDateFormat uses the device's default time zone, so the time shown depends
				// on that setting.
				tv_qiandao_time.setText(format.format(new Date(time)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		// 加载失败
		showToast(data.toString());
		// The Handler passed to loading switches the screen to the loading error state when it
		// handles a message; 1000 is passed along with it.
		loading(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 加载失败
				loadingErro();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The back button and the sign-in button both just finish the activity, which returns to
		// the previous screen.
		case R.id.btn_layout_back:
			finish();
			break;
		case R.id.btn_goto_qiandao:
			finish();
			break;
		}
	}
}
