/*
 * Wraps one page of ActMainTaskCardBean entries with an isHide flag and a totalpage count, both
 * kept as Strings.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

public class ActMainTaskCardMainBean implements Serializable {

	private String isHide;
	/**
	 * Stored as text, so paging code must parse it before comparing it with a page number.
	 */
	private String totalpage;
	private List<ActMainTaskCardBean> list;

	@Override
	public String toString() {
		return "ActMainTaskCardMainBean{" +
				"isHide='" + isHide + '\'' +
				", totalpage='" + totalpage + '\'' +
				", list=" + list +
				'}';
	}

	public String getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}

	public String getIsHide() {
		return isHide;
	}

	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ActMainTaskCardBean> getList() {
		return list;
	}

	public void setList(List<ActMainTaskCardBean> list) {
		this.list = list;
	}
}
