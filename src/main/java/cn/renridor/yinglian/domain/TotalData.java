/*
 * A plain per-day totals record whose fields are public and also wrapped in getters and setters,
 * so both routes read and write the same values.
 */
package cn.renridor.yinglian.domain;

/**
 * 累计收益列表的一天：day 为日期（yyyy-MM-dd），total 为当天收益。
 */
public class TotalData
{
	public String day;
	public String time;
	public String total;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
