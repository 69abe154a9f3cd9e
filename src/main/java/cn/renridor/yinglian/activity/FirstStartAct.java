/*
 * Shows a three-page first-launch guide in a ViewPager with three dot indicators below it.
 * onCreate must call initArgs before initView, because initArgs builds the fragment list and
 * adapter that initView gives to the pager. Page changes, whether from swiping or from next(),
 * keep currentItem and the highlighted dot in step. The back key is swallowed, and gotLoginView
 * moves on to the login screen. initArgs also saves a newly constructed Member as JSON under
 * LastLoginedPhoneNum.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.fragment.FirstLeadContentFrag;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;

import java.util.ArrayList;
import java.util.List;

public class FirstStartAct extends BaseActivity {
	/**
	 * Filled once in initArgs; FragAdapter reads it directly for its count and pages.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private FragAdapter fragAdapter;
	private ViewPager vp;
	private ImageView[] dots;
	/**
	 * Index of the page on screen. onPageSelected updates it after a swipe, so next() moves on
	 * from the page the user actually sees.
	 */
	private int currentItem = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_first_start);
		initArgs();
		initView();
	}
	
	@Override
	public void initArgs() {
		// 创建内容Fragment
		Member member=new Member();
		SharePrefUitl sharePrefUitl=SharePrefUitl.getInstance(this);
		String json=GsonUtill.setObjectToJSON(member);
		sharePrefUitl.saveStringData("LastLoginedPhoneNum", json);
		Constants.print(LOG_TAG, "========================================用户第一次存储的号码", Constants.getJsDataFromLocal("LastLoginedPhoneNum"));
		FirstLeadContentFrag fragment1 = new FirstLeadContentFrag();
		fragment1.setData(1,R.drawable.first_start_lead1);
		FirstLeadContentFrag fragment2 = new FirstLeadContentFrag();
		fragment2.setData(2,R.drawable.first_start_lead2);
		FirstLeadContentFrag fragment3 = new FirstLeadContentFrag();
		fragment3.setData(3,R.drawable.first_start_lead3);
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragAdapter = new FragAdapter(getSupportFragmentManager());
	}
	
	@Override
	public void initView() {
		super.initView();
		vp = (ViewPager) findViewById(R.id.act_first_start_vp);
		vp.setAdapter(fragAdapter);
		ImageView dot1 = (ImageView) findViewById(R.id.act_first_start_dot1);
		ImageView dot2 = (ImageView) findViewById(R.id.act_first_start_dot2);
		ImageView dot3 = (ImageView) findViewById(R.id.act_first_start_dot3);
		dots=new ImageView[]{dot1,dot2,dot3};
		// Marks the first dot before any page event, because onPageSelected does not fire for the
		// starting page.
		selector(0);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//滑动的时候一直调用
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				currentItem=position;
				//无论滑动到那个界面都要设置原点变化
				selector(currentItem);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	
	/**
	 * Gives the selected image to the dot at key and the unselected image to every other dot. A
	 * key outside 0 to 2 leaves all three dots unselected.
	 */
	public void selector(int key) {
		for (int i = 0; i < dots.length; i++) {
			if (i==key) {
				dots[i].setImageResource(R.drawable.selected);
			}else {
				dots[i].setImageResource(R.drawable.unselected);
			}
		}
	}
	
	/**
	 * Opens LoginActivity with a "tag" extra of "1" and finishes this activity, so the guide is
	 * not left on the back stack.
	 */
	public  void gotLoginView() {
		Intent i_main = new Intent(FirstStartAct.this, LoginActivity.class);
		i_main.putExtra("tag", "1");
		startActivity(i_main);
		finish();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}
		
	/**
	 * Moves one page forward. The pager's listener then calls onPageSelected, which sets
	 * currentItem again and updates the dots.
	 */
	public void next(){
		currentItem++;
		vp.setCurrentItem(currentItem);
	}

	private class FragAdapter extends FragmentPagerAdapter {

		private FragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
	
	/*
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true uses up the back key, so the guide cannot be left with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}


}
