/*
 * Holds error, msg, a total, a page count, a time string and a list of EnergyItem records.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class ActVitalityBean
{
	public String error;
	public String msg;
	public String all;//积分总计
	public String totalpage;
	public String time;
	public List<EnergyItem> data;
}
