/*
 * Holds a page count and a list of ActMainTaskCardBean entries, and is Serializable.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

public class ActRejectTaskCardMainBean implements Serializable
{

	private String totalpage;
	private List<ActMainTaskCardBean> list;

	@Override
	public String toString()
	{
		return "ActRejectTaskCardMainBean{" +
				"totalpage='" + totalpage + '\'' +
				", list=" + list +
				'}';
	}

	public String getTotalpage()
	{
		// A null count comes back as "0", so callers can parse it without a null check; an empty
		// string is returned unchanged.
		return totalpage == null ? "0" : totalpage;
	}

	public void setTotalpage(String totalpage)
	{
		this.totalpage = totalpage;
	}

	public List<ActMainTaskCardBean> getList()
	{
		return list;
	}

	public void setList(List<ActMainTaskCardBean> list)
	{
		this.list = list;
	}
}
