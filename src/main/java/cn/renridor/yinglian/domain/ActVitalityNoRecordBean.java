/*
 * Holds only error, msg and a time string, with no data list.
 */
package cn.renridor.yinglian.domain;

public class ActVitalityNoRecordBean
{
	public String error;
	public String msg;
	public String time;
}
