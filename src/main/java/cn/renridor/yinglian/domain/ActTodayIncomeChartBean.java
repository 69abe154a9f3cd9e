/*
 * Holds error and msg strings and a plain list of Integer values.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class ActTodayIncomeChartBean
{
	public String error;
	public String msg;
	public List<Integer> data;
}
