/*
 * Holds error and msg strings and a SignIncomeData block whose counts, rank, incomes and weight
 * are all kept as Strings.
 */
package cn.renridor.yinglian.domain;

public class ActSignIncomeBean
{
	public String error;
	public String msg;
	public SignIncomeData data;
	public class SignIncomeData
	{
		public String today_count;
		public String today_rank;
		public String incomes;
		public String firstTime;
		public String count;
		public String weight;
	}
}
