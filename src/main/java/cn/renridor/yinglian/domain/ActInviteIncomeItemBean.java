/*
 * A read-only pair of nickname and income that can be filled only reflectively.
 */
package cn.renridor.yinglian.domain;

/**
 * 某天的邀请收益明细的一项：好友昵称和为你带来的收益。
 */
public class ActInviteIncomeItemBean {

	private String nickname;
	private String income;

	public String getNickname() {
		return nickname;
	}

	public String getIncome() {
		return income;
	}
}
