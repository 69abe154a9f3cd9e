/*
 * Holds a type code, a total, and a nested breakdown into gold, goldOne and goldTwo, with
 * constants that name three of the type codes.
 */
package cn.renridor.yinglian.domain;

public class ActMainLeaveIncomeBean {
	/**
	 * The codes are Strings, so matching them against type needs equals, not ==. The comment on
	 * the type field describes only 0 and 1.
	 */
	public static final String OPEN_BUT_NO_INCOME_TYPE="1";
	public static final String NO_OPEN_CARD_TYPE="0";
	public static final String LEAVE_INCOME_TYME="3";
	
	private String type; // 0是未开卡  1是开卡无收益
	private String totGold;
	private ActMainLeaveIncomeSonBean data;
	@Override
	public String toString() {
		return "ActMainLeaveIncomeBean [type=" + type + ", totGold=" + totGold
				+ ", data=" + data + "]";
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTotGold() {
		return totGold;
	}
	public void setTotGold(String totGold) {
		this.totGold = totGold;
	}
	public ActMainLeaveIncomeSonBean getData() {
		return data;
	}
	public void setData(ActMainLeaveIncomeSonBean data) {
		this.data = data;
	}

	/**
	 * Inner class that is not Serializable; each instance keeps a reference to the
	 * ActMainLeaveIncomeBean it was created from.
	 */
	public class ActMainLeaveIncomeSonBean{
		private String gold;
		private String goldOne;
		private String goldTwo;
		@Override
		public String toString() {
			return "ActMainLeaveIncomeSonBean [gold=" + gold + ", goldOne="
					+ goldOne + ", goldTwo=" + goldTwo + "]";
		}
		public String getGold() {
			return gold;
		}
		public void setGold(String gold) {
			this.gold = gold;
		}
		public String getGoldOne() {
			return goldOne;
		}
		public void setGoldOne(String goldOne) {
			this.goldOne = goldOne;
		}
		public String getGoldTwo() {
			return goldTwo;
		}
		public void setGoldTwo(String goldTwo) {
			this.goldTwo = goldTwo;
		}
	}
}
