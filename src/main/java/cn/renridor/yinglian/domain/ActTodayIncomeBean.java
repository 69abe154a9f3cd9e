/*
 * Holds error, msg and a data block with a total, a list of Integers and a list of per-day EachDay
 * entries.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class ActTodayIncomeBean
{
	public String error;
	public String msg;
	public TodayIncomeData data;
	public class TodayIncomeData
	{
		public String total;
		public List<Integer> list;
		public List<EachDay> arr;
	}

}
