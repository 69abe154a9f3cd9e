/*
 * Shows task records as two swipeable tabs, "进行中" and "已结束". Each tab is an ActMyCardFrag, given
 * type "3" or "4". onCreate builds the fragment list in initArgs before initView creates the
 * adapter that reads it. A clicked list item reaches onItemClick. That method stores the item's
 * msid as Member JSON in shared preferences under "taskCardMsid", then starts
 * TaskIncomeDetailActivity. Each tab change sends an analytics event chosen by page position.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ActMyCardListBean;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.fragment.ActMyCardFrag;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.UIUtils;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;
import cn.renridor.yinglian.widget.slidingTabStrip.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCardListsActivity extends MyBaseWebviewActivity implements
		MyOnitemClickListener {
	private MyViewpagerAdapter mAdapter;
	private PagerSlidingTabStrip mIndicator;
	private ViewPager mViewpager;
	/**
	 * The length of this array sets the page count, so it must match the size of fragments.
	 */
	private String[] mTabTitles;
	/**
	 * Pages in tab order: index 0 has type "3" and index 1 has type "4".
	 */
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_card_list);

		// Must run before initView, because the adapter built there indexes fragments by position.
		initArgs();
		initView();
		
		MobclickAgent.onEvent(this, "7_1");
	}
	
	@Override
	public void initArgs() {
		super.initArgs();
		fragments = new ArrayList<Fragment>();
		ActMyCardFrag f1 = new ActMyCardFrag();
		f1.setType("3");
		ActMyCardFrag f2 = new ActMyCardFrag();
		f2.setType("4");
		fragments.add(f1);
		fragments.add(f2);
	}
	
	@Override
	public void onItemClick(Object object) {
		// The clicked object must be an ActMyCardListBean, or this cast throws ClassCastException.
		ActMyCardListBean cardListBean = (ActMyCardListBean)object;
		goTaskIncomeView(cardListBean.getMsid());
	}
	
	public void goTaskIncomeView(String msid) {

		// Only msid is set. The Member is serialized to JSON and saved before the next activity
		// starts, so the value is stored when that screen opens.
		Member member = new Member();
		member.setMsid(msid);
		String storejson = GsonUtill.setObjectToJSON(member);
		sharePrefUitl.saveStringData("taskCardMsid", storejson);

		Intent intent = new Intent(this, TaskIncomeDetailActivity.class);
		startActivity(intent);

	}
	

	
	public void initLvStyle() {
	}
	

	
	
	@Override
	public void initView() {
		super.initView();
		initTitle("任务记录");
		mTabTitles=new String[]{"进行中","已结束"};
		mViewpager= (ViewPager) findViewById(R.id.viewpager);
		// The adapter uses the support FragmentManager, so it works with the support-library
		// fragments in the list.
		mAdapter=new MyViewpagerAdapter(getSupportFragmentManager());
		mIndicator= (PagerSlidingTabStrip) findViewById(R.id.indicator);
		mIndicator.setDisplayWidth(UIUtils.getWindowWidth(), 2);
		mIndicator.setIndicatorHeight(5);
		mIndicator.setTextColor(Color.GRAY);
		mIndicator.setIndicatorColorResource(R.color.red);
		mIndicator.setTabPaddingLeftRight(10);
		mViewpager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewpager);
		
		LinearLayout layout= (LinearLayout) findViewById(R.id.basic_layout_title);
		LinearLayout layout_back= (LinearLayout) findViewById(R.id.back);
		layout_back.setOnClickListener(this);
		// A limit of 3 is larger than the two pages, so neither fragment is torn down when it is
		// off screen.
		mViewpager.setOffscreenPageLimit(3);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					// Each page position sends its own event name, together with the current login
					// state from checLogin.
					AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "mission_record_all");
				}else if(position == 1){
					AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "mission_record_ongoing");
				}else if(position == 2){
					AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "mission_record_finished");
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	// 适配器
	public class MyViewpagerAdapter extends FragmentPagerAdapter {

		public MyViewpagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from the titles array, not from fragments, so both must hold the
			// same number of entries.
			return mTabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// The tab strip reads these titles when setViewPager is called in initView.
			return mTabTitles[position];
		}
	}
}
