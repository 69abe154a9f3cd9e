/*
 * Holds error, msg, a totalpage string and a list of TotalData entries.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class ActTotalIncomeTotalBean
{
	public String error;
	public String totalpage;
	public String msg;
	public List<TotalData> data;

}
