/*
 * Holds one activity record as four Strings, read back through getters.
 */
package cn.renridor.yinglian.domain;

public class EnergyItem
{
	public String acttype;//活动类型 创建任务 审核失败 创建任务已处理
	public String actvalue;//对应的任务id
	public String acttime;//产生的时间
	public String type;//1增加 0减少
	public String getActtime()
	{
		return acttime;
	}
	public String getActtype()
	{
		return acttype;
	}
	public String getActvalue()
	{
		return actvalue;
	}
	public String getType()
	{
		return type;
	}
	/**
	 * The parameter order is time, type, value, flag, which differs from the field order above. As
	 * the only constructor, it must be given every value.
	 */
	public EnergyItem(String acttime, String acttype, String actvalue,  String type)
	{
		super();
		this.acttime = acttime;
		this.acttype = acttype;
		this.actvalue = actvalue;
		this.type = type;

	}
}
