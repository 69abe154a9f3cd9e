/*
 * Carries a today string, a firstTime string and a list cal of ActEveryDaySinBean entries, with
 * plain accessors and a toString for logging.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class ActEveryDaySinMainBean {
	private String today;
	private List<ActEveryDaySinBean> cal;
	private String firstTime;

	/**
	 * Prints cal first, then firstTime and today; the list prints through each element's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "ActEveryDaySinMainBean{" +
				"cal=" + cal +
				", firstTime='" + firstTime + '\'' +
				", today='" + today + '\'' +
				'}';
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public List<ActEveryDaySinBean> getCal() {
		return cal;
	}

	public void setCal(List<ActEveryDaySinBean> cal) {
		this.cal = cal;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}
}
