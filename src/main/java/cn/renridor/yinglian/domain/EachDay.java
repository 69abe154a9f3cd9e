/*
 * Groups one day's int income, its time string and the list of MovieItem entries for that day.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class EachDay
{
	public int income;
	public String time;
	public List<MovieItem> list;
	public int getIncome()
	{
		return income;
	}
	public String getTime()
	{
		return time;
	}
	public List<MovieItem> getList()
	{
		return list;
	}
	/**
	 * As the only constructor, it means every EachDay is built with all three values; the list
	 * reference is stored as passed.
	 */
	public EachDay(int income, String time, List<MovieItem> list)
	{
		super();
		this.income = income;
		this.time = time;
		this.list = list;
	}
	public class MovieItem {
		public String name;
		public String gold;
	}
}
