/*
 * Builds the left-side menu view from R.layout.menu_list and handles taps on its nine entries. The
 * constructor inflates the layout once and registers this object as the click listener for each
 * entry, and getRootView hands that same view to the host to attach. Every tap logs an event
 * through AnalyticsUtill for the locally stored user, and most also send a MobclickAgent event.
 * Each tap then either starts an activity with a page name under Constants.HTML_URL or, for
 * invites, calls MainActivity.goInviteView. Several entries cast the context to MainActivity, so
 * the holder expects to be built with that activity.
 */
package cn.renridor.yinglian.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.BasicFragmentActivity;
import cn.renridor.yinglian.activity.ExchangeRecordActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.MyCardListsActivity;
import cn.renridor.yinglian.activity.PersonInfoAct;
import cn.renridor.yinglian.activity.RankListAct;
import cn.renridor.yinglian.activity.RejectCardListsActivity;
import cn.renridor.yinglian.activity.SetUpActivity;
import cn.renridor.yinglian.activity.StaticWebViewActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;

import com.umeng.analytics.MobclickAgent;

/**
 * 左侧菜单页面
 *
 */
public class MenuHolder implements OnClickListener {


	/**
	 * Inflated once in the constructor, so repeated getRootView calls return this same instance
	 * rather than a new view.
	 */
	private View rootView;

	/**
	 * Used for inflating, starting activities and analytics. The profile, exchange, rank, invite
	 * and settings entries cast it to MainActivity, so any other Context would throw
	 * ClassCastException on those taps.
	 */
	private Context context;

	public MenuHolder(Context ctx) {
		context = ctx;
		rootView = initView();

	}

	private View initView() {

		// Inflating with a null parent leaves the view unattached, so layout_ attributes on the
		// root of menu_list are not turned into layout params here.
		View menuView = View.inflate(context, R.layout.menu_list, null);

		// 顶部个人信息
		menuView.findViewById(R.id.act_main_personcenter_top).setOnClickListener(this);

		// Each id registered here has a matching case in onClick. An id added here without a case
		// is ignored by the switch, and a case without a registration never fires.
		menuView.findViewById(R.id.act_main_personcenter_alreadyGetTask).setOnClickListener(this);

		menuView.findViewById(R.id.act_main_personcenter_hindTask).setOnClickListener(this);

		menuView.findViewById(R.id.act_main_personcenter_moveMoney).setOnClickListener(this);

		menuView.findViewById(R.id.act_main_personcenter_rank).setOnClickListener(this);

		menuView.findViewById(R.id.act_main_personcenter_invite).setOnClickListener(this);

		menuView.findViewById(R.id.act_main_personcenter_question).setOnClickListener(this);

		menuView.findViewById(R.id.act_main_personcenter_setting).setOnClickListener(this);

		menuView.findViewById(R.id.act_main_personcenter_totayincome_secondLayout).setOnClickListener(this);

		return menuView;
	}


	public View getRootView() {
		return rootView;
	}


	@Override
	public void onClick(View v) {


		// There is no default branch, so a click from any view other than the nine registered ones
		// has no effect.
		switch (v.getId()) {


			case R.id.act_main_personcenter_top:

				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "personal_info");
				// The drawer is closed before the profile screen starts. This is the only entry
				// that calls closeDraw, and the only one besides invite that sends no
				// MobclickAgent event.
				MainActivity activity = (MainActivity) context;
				activity.closeDraw();
				Intent intent = new Intent(context, PersonInfoAct.class);
				context.startActivity(intent);
				break;


			// 收入列表
			case R.id.act_main_personcenter_totayincome_secondLayout:
				MobclickAgent.onEvent(context, "5_2");
				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "income_center");
				Intent gotBenIntent = new Intent(context, BasicFragmentActivity.class);
				gotBenIntent.putExtra(Constants.HTML_URL, "profit_todayIncome.html");
				// Along with the page name, this entry also passes "item" set to the string "0",
				// which no other entry sends.
				gotBenIntent.putExtra("item","0");
				context.startActivity(gotBenIntent);
				break;

			// 已领取任务
			case R.id.act_main_personcenter_alreadyGetTask:
				MobclickAgent.onEvent(context, "5_7");
				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "mission_record");
				Intent mycardIntent = new Intent(context, MyCardListsActivity.class);
				mycardIntent.putExtra(Constants.HTML_URL, "my_task_list.html");
				context.startActivity(mycardIntent);
				break;


			// 屏蔽牌
			case R.id.act_main_personcenter_hindTask:
				MobclickAgent.onEvent(context, "5_11");
				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "mission_hide");


				Intent refusedCardIntent = new Intent(context, RejectCardListsActivity.class);
				refusedCardIntent.putExtra(Constants.HTML_URL,"reject_task_list.html");
				context.startActivity(refusedCardIntent);
				break;

			// 兑换换记录
			case R.id.act_main_personcenter_moveMoney:
				// Besides logging, this case and the rank, invite and settings cases call
				// MainActivity.menuWarn with View.GONE for that entry's own warn field before
				// going on.
				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "bonus_transfer");
				((MainActivity)context).menuWarn(((MainActivity) context).moveMoney_warn, View.GONE);
				MobclickAgent.onEvent(context, "5_6");
				Intent changeIntent = new Intent(context, ExchangeRecordActivity.class);
				changeIntent.putExtra(Constants.HTML_URL, "exchange_record.html");
				context.startActivity(changeIntent);


				break;


			// 排行榜
			case R.id.act_main_personcenter_rank:
				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "income_rank");
				((MainActivity)context).menuWarn(((MainActivity) context).personcenter_rank_warn, View.GONE);
				MobclickAgent.onEvent(context, "5_8");
				Intent rankListIntent = new Intent(context, RankListAct.class);
				rankListIntent.putExtra(Constants.HTML_URL,"profit_rankingList.html");
				context.startActivity(rankListIntent);
				break;

			// 邀请好友
			case R.id.act_main_personcenter_invite:

				// Invite starts no Intent here; after passing its warn field to menuWarn, it
				// leaves navigation to MainActivity.goInviteView.
				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "invite_friends");
				((MainActivity)context).menuWarn(((MainActivity) context).invite_warn, View.GONE);
				((MainActivity)context).goInviteView();
				break;

			// 设置
			case R.id.act_main_personcenter_setting:
				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "set_up");
				((MainActivity) context).menuWarn(((MainActivity) context).setting_warn, View.GONE);
				MobclickAgent.onEvent(context, "5_10");
				Intent setIntent = new Intent(context, SetUpActivity.class);
				setIntent.putExtra(Constants.HTML_URL, "setUp.html");
				context.startActivity(setIntent);
				break;

			// 赚钱攻略
			case R.id.act_main_personcenter_question:
				MobclickAgent.onEvent(context, "5_9");
				AnalyticsUtill.onEvent(context.getApplicationContext(), SharePrefUitl.getInstance(context).getUserFromLocal(), "common_problem");
				Intent secretIntent = new Intent(context, StaticWebViewActivity.class);
				secretIntent.putExtra(Constants.HTML_URL, "taskCheats.html");
				context.startActivity(secretIntent);
				break;

		}


	}
}
