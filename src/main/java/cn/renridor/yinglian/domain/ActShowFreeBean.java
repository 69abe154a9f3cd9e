/*
 * Holds error and msg strings plus a Data pair of start and end time strings.
 */
package cn.renridor.yinglian.domain;

public class ActShowFreeBean
{
	public String error;
	public String msg;
	public Data data;
	public class Data
	{
		public String timeStart;
		public String timeEnd;
	}
}
