/*
 * A mutable cell of the sign-in calendar grid, filled entirely through its setters.
 */
package cn.renridor.yinglian.domain;

/**
 * 签到日历的一格：orgDate 为当天的毫秒时间（空格子为0），
 * isSin 为 "1" 已签到、"0" 未签到、"-1" 空格子。
 */
public class ActEverydaySinCalendarItemBean {

	/**
	 * A new instance holds 0 here and null in isSin, so it matches none of the documented isSin
	 * values until isSin is set.
	 */
	private long orgDate;
	private String isSin;
	private String income;

	public long getOrgDate() {
		return orgDate;
	}

	public void setOrgDate(long orgDate) {
		this.orgDate = orgDate;
	}

	public String getIsSin() {
		return isSin;
	}

	public void setIsSin(String isSin) {
		this.isSin = isSin;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}
}
