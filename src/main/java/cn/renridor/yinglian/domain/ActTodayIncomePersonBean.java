/*
 * Holds error, msg and a PersonData block of incomes, name, image, rank id and total, all as
 * Strings.
 */
package cn.renridor.yinglian.domain;

public class ActTodayIncomePersonBean
{
	public String error;
	public String msg;
	public PersonData data;
	public class PersonData
	{
		public String AllIncome;
		public String TodayIncome;
		public String name;
		public String img;
		public String RankId;
		public String total;
	}
}
