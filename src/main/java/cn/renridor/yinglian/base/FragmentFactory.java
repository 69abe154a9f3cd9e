/*
 * Supplies the fragment for each of the four income-center tabs, keyed by the TAB_ position
 * constants.
 */
package cn.renridor.yinglian.base;

import cn.renridor.yinglian.fragment.BasicFragment;
import cn.renridor.yinglian.fragment.ExchangeRecordFragment;
import cn.renridor.yinglian.fragment.MyBalanceFragment;
import cn.renridor.yinglian.fragment.TodayIncomeFragment;
import cn.renridor.yinglian.fragment.TotalIncomeFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
	
	// 今日收益
	public static final int TAB_TODAY_INCOME = 0;
	// 累计收益
	public static final int TAB_TOTALINCOME = 1;
    //我的余额
	public static final int TAB_MYBALANCE = 2;
	//兑换记录
	public static final int TAB_EXCAHGE_RECORD = 3;
	
	
	private static Map<Integer, BasicFragment> mFragmentMap = new HashMap<Integer, BasicFragment>();

	public static BasicFragment createFragment(int pos) {
		// A fragment already held in mFragmentMap for pos is returned as is; otherwise the switch
		// builds a new one.
		BasicFragment fragment = mFragmentMap.get(pos);
		if (fragment == null) {
			// Positions outside 0 to 3 match no case, so unless the map holds a fragment for them
			// the method returns null.
			switch (pos) {
			case TAB_TODAY_INCOME: // 今日收益
				fragment = new TodayIncomeFragment();
				break;
			case TAB_TOTALINCOME: // 累计收益
				fragment = new TotalIncomeFragment();
				break;
			case TAB_MYBALANCE: // 我的余额
				fragment = new MyBalanceFragment();
				break;
			case TAB_EXCAHGE_RECORD: // 兑换记录
				fragment=new ExchangeRecordFragment();
				break;
			}
		}
		return fragment;
	}
}
