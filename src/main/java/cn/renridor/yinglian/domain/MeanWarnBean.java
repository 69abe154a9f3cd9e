/*
 * Holds four int counters with plain getters and setters. Each counter starts at 0 until its
 * setter runs, and nothing in the class combines them.
 */
package cn.renridor.yinglian.domain;

public class MeanWarnBean
{
	private int hongbao;
	private int haoyou;
	private int changjian;
	private int shezhi;

	public void setHongbao(int hongbao)
	{
		this.hongbao = hongbao;
	}

	public void setHaoyou(int haoyou)
	{
		this.haoyou = haoyou;
	}

	public void setChangjian(int changjian)
	{
		this.changjian = changjian;
	}

	public void setShezhi(int shezhi)
	{
		this.shezhi = shezhi;
	}

	public int getHongbao()
	{
		return hongbao;
	}

	public int getHaoyou()
	{
		return haoyou;
	}

	public int getChangjian()
	{
		return changjian;
	}

	public int getShezhi()
	{
		return shezhi;
	}
}
