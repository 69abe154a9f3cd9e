/*
 * Holds error, msg and a list of RewardItem entries, each carrying one gold string.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class ActVitalityGetRewardBean
{
	public String error;
	public String msg;
	public List<RewardItem> data;
	public class RewardItem
	{
		public String gold;
	}
}
