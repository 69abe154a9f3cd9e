/*
 * Tabbed income screen: a ViewPager whose pages come from FragmentFactory by position, one per
 * entry of the tab_names array, with a PagerSlidingTabStrip on top. The "item" extra picks the
 * starting page ("4" gives index 3, "1" gives index 1), both at creation and when a new intent
 * reaches a running instance. Page selections are reported to AnalyticsUtill with one event name
 * per index 0–3. The back layout closes the screen.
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
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.base.FragmentFactory;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.UIUtils;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;
import cn.renridor.yinglian.widget.slidingTabStrip.PagerSlidingTabStrip;

public class BasicFragmentActivity extends BaseActivity{
    private ViewPager mViewpager;
    private MyViewpagerAdapter mAdapter;
    private PagerSlidingTabStrip mIndicator;
    private String[] mTabTitles;
    private TextView mTvTitle;
    private String item;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item must be read before initView, which uses it to choose the first page.
        initArgs();
        setContentView(R.layout.act_basic);
        initView();
    }
    @Override
    public void initArgs() {
        super.initArgs();
        item = getIntent().getStringExtra("item");

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        item = intent.getStringExtra("item");
        // Unlike initView, any other non-empty value here resets to page 0, and an empty value
        // leaves the current page unchanged.
        if (!StringUtill.isEmpty(item)) {
            if (item.equals("4")) {
                mViewpager.setCurrentItem(3);
            }else if (item.equals("1")) {
                mViewpager.setCurrentItem(1);
            }else {
                mViewpager.setCurrentItem(0);
            }
        }
    }
    @Override
    public void initView() {
        // Loaded before the adapter is attached, because getCount and getPageTitle read it.
        mTabTitles = getResources().getStringArray(R.array.tab_names);

        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new MyViewpagerAdapter(getSupportFragmentManager());

        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mIndicator.setDisplayWidth(UIUtils.getWindowWidth(),4);
        mIndicator.setIndicatorHeight(5);//设置指示器的高度
        mIndicator.setTextColor(Color.GRAY);//字体颜色
        mIndicator.setIndicatorColorResource(R.color.red);//指示器颜色
        mIndicator.setOnPageChangeListener(new MyOnPageChangedListener());
        mIndicator.setTabPaddingLeftRight(10);//字体两边的内间距
        // The pager gets its adapter before the strip is bound, since the strip builds its tabs
        // from the adapter's pages and titles.
        mViewpager.setAdapter(mAdapter);

        mIndicator.setViewPager(mViewpager);
        LinearLayout layout=(LinearLayout)findViewById(R.id.basic_layout_title);

        /**返回*/
        LinearLayout layout_back = (LinearLayout)findViewById(R.id.back);
        layout_back.setOnClickListener(this);
        /**头部内容*/
        mTvTitle = (TextView) findViewById(R.id.tv_include_title);
        mTvTitle.setText("收益中心");
        // Keeps up to four pages on each side of the current one alive, so with at most five tabs
        // no page is destroyed while switching.
        mViewpager.setOffscreenPageLimit(4); // 四个都预加载

        // An empty item goes to page 0. A non-empty value other than "4" or "1" makes no call and
        // leaves the pager on its default first page.
        if (!StringUtill.isEmpty(item)) {
            if (item.equals("4")) {
                mViewpager.setCurrentItem(3);
            }else if (item.equals("1")) {
                mViewpager.setCurrentItem(1);
            }
        }else {
            mViewpager.setCurrentItem(0);
        }

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each index maps to a fixed event name; indexes above 3 send nothing.
                if (position == 0) {
                    AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "income_detail_today");
                } else if (position == 1) {
                    AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "income_detail_total");
                } else if (position == 2) {
                    AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "income_detail_balance");
                } else if (position == 3) {
                    AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "income_detail_exchange");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
     * position yet. Count and titles come from mTabTitles, so the array order must match
     * FragmentFactory's positions.
     */
    public class MyViewpagerAdapter extends FragmentPagerAdapter {

        public MyViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // 根据位置创建fragment.
            return FragmentFactory.createFragment(pos);
        }

        @Override
        public int getCount() {
            return mTabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    public class MyOnPageChangedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {

            // 滑动一页，把这个页码对应的标签解析创建好
            FragmentFactory.createFragment(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
