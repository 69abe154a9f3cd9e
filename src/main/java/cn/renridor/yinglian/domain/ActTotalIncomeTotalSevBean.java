/*
 * Holds error, msg and a list of TotalSeven entries, each a day string with its total.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class ActTotalIncomeTotalSevBean
{
	public String error;
	public String msg;
	public List<TotalSeven> data;
	public class TotalSeven
	{
		public String day;
		public String total;
	}
}
