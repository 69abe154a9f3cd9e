/*
 * Profile summary data: icon, nickname, income and balance strings plus an Update object of four
 * int counters, all with plain accessors and toString methods for logging. Update is an inner
 * class, so each instance belongs to an enclosing ActMainPersonCenterBean.
 */
package cn.renridor.yinglian.domain;

public class ActMainPersonCenterBean {

	private String icon;
	private String nickname;
	/**
	 * The field name starts with a capital letter while its accessors are getTodayIncome and
	 * setTodayIncome, so field-based and property-based mapping see different spellings.
	 */
	private String TodayIncome;
	private String excMoney;//提现身上红包说明文件

	public String getExcMoney() {
		return excMoney;
	}

	public void setExcMoney(String excMoney) {
		this.excMoney = excMoney;
	}

	private String balance;
	private String cumulative;
	/**
	 * null until setUpdate is called; until then toString prints update=null.
	 */
	private Update update;

	@Override
	public String toString() {
		return "ActMainPersonCenterBean{" +
				"icon='" + icon + '\'' +
				", nickname='" + nickname + '\'' +
				", TodayIncome='" + TodayIncome + '\'' +
				", excMoney='" + excMoney + '\'' +
				", balance='" + balance + '\'' +
				", cumulative='" + cumulative + '\'' +
				", update=" + update +
				'}';
	}

	public Update getUpdate() {
		return update;
	}

	public void setUpdate(Update update) {
		this.update = update;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTodayIncome() {
		return TodayIncome;
	}

	/**
	 * Assigns without this because the parameter todayIncome differs from the field TodayIncome
	 * only in case.
	 */
	public void setTodayIncome(String todayIncome) {
		TodayIncome = todayIncome;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCumulative() {
		return cumulative;
	}

	public void setCumulative(String cumulative) {
		this.cumulative = cumulative;
	}

	public class Update {

		/**
		 * The counters are ints, so an absent value reads as 0; the class only stores them.
		 */
		private int paihang;
		private int hongbao;
		private int haoyou;
		private int shezhi;

		@Override
		public String toString() {
			return "Update{" +
					"paihang=" + paihang +
					", hongbao=" + hongbao +
					", haoyou=" + haoyou +
					", shezhi=" + shezhi +
					'}';
		}

		public void setPaihang(int paihang) {
			this.paihang = paihang;
		}

		public void setHongbao(int hongbao) {
			this.hongbao = hongbao;
		}

		public void setHaoyou(int haoyou) {
			this.haoyou = haoyou;
		}

		public void setShezhi(int shezhi) {
			this.shezhi = shezhi;
		}

		public int getPaihang() {
			return paihang;
		}

		public int getHongbao() {
			return hongbao;
		}

		public int getHaoyou() {
			return haoyou;
		}

		public int getShezhi() {
			return shezhi;
		}
	}
}
