/*
 * Holds one sign-in record; with getters only, its fields can be filled only reflectively, as by a
 * JSON parser.
 */
package cn.renridor.yinglian.domain;

/**
 * 一次签到记录：createtime 为秒级时间戳字符串，income 为签到收益。
 */
public class ActEveryDaySinBean {

	private String createtime;
	private String income;

	public String getCreatetime() {
		return createtime;
	}

	public String getIncome() {
		return income;
	}
}
