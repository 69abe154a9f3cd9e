/*
 * Serializable data object for income figures plus a list of Message entries. Each accessor reads
 * or writes one field, amounts are kept as Strings, and Message is an inner class, so every
 * message belongs to an enclosing ActMainIncomeBean.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 主页面收入绑定实体bean
 */
public class ActMainIncomeBean implements Serializable {
	/**
	 * one and seven are stored as text beside the totals; nothing here computes them.
	 */
	private String one;
	private String seven;
	private String totGold;//总金额
	private String todaygold;//今日收益
	private String dynamic;
	private String alldynamic;
	private String isget;
    private List<Message> msg;//消息列表

	/**
	 * Leaves out one and seven, so log output shows only the totals, the dynamic fields, isget and
	 * the message list.
	 */
	@Override
	public String toString() {
		return "ActMainIncomeBean{" +
				"totGold='" + totGold + '\'' +
				", todaygold='" + todaygold + '\'' +
				", dynamic='" + dynamic + '\'' +
				", alldynamic='" + alldynamic + '\'' +
				", isget='" + isget + '\'' +
				", msg=" + msg +
				'}';
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getSeven() {
		return seven;
	}

	public void setSeven(String seven) {
		this.seven = seven;
	}

	public String getTotGold() {
		return totGold;
	}

	public void setTotGold(String totGold) {
		this.totGold = totGold;
	}

	public String getTodaygold() {
		return todaygold;
	}

	public void setTodaygold(String todaygold) {
		this.todaygold = todaygold;
	}

	public String getDynamic() {
		return dynamic;
	}

	public void setDynamic(String dynamic) {
		this.dynamic = dynamic;
	}

	public String getAlldynamic() {
		return alldynamic;
	}

	public void setAlldynamic(String alldynamic) {
		this.alldynamic = alldynamic;
	}

	public String getIsget() {
		return isget;
	}

	public void setIsget(String isget) {
		this.isget = isget;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this bean; the value is
	 * null until set.
	 */
	public List<Message> getMsg() {
		return msg;
	}

	public void setMsg(List<Message> msg) {
		this.msg = msg;
	}

	/**
     * 消息
     */
    public class Message implements Serializable {
		/**
		 * income, text and type are all Strings; Message has no toString, so printing the outer
		 * list shows each element as a class name and hash code.
		 */
		private String income;
		private String text;
		private String type;

		public String getIncome() {
			return income;
		}

		public void setIncome(String income) {
			this.income = income;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
