/*
 * Holds the deserialized invite-page reply, read through getters only; there are no setters, so
 * only reflection fills it. The income list nests one ItemBean per entry, and toString dumps every
 * field for logging.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

/**
 * 邀请页面接口返回的 data：累计邀请收益和人数、分享文案、分享平台和按天的收益列表。
 */
public class ActInviteMainBean {

	private String code;
	private String allincome;
	private String allfriend;
	private String title1;
	private String title2;
	private String inviteearn;
	/**
	 * The page count arrives as a string, so callers must parse it before doing any arithmetic or
	 * comparison.
	 */
	private String totalpage;
	/**
	 * Platform codes are integers here, unlike the string type field of ActMainTaskCardBean.Sure.
	 */
	private List<Integer> platform;
	private List<ItemBean> income;

	/**
	 * String fields are quoted, while the two lists print through their own toString; ItemBean
	 * does not override toString, so its entries show as class name and hash.
	 */
	@Override
	public String toString() {
		return "ActInviteMainBean{" +
				"code='" + code + '\'' +
				", allincome='" + allincome + '\'' +
				", allfriend='" + allfriend + '\'' +
				", title1='" + title1 + '\'' +
				", title2='" + title2 + '\'' +
				", inviteearn='" + inviteearn + '\'' +
				", totalpage='" + totalpage + '\'' +
				", platform=" + platform +
				", income=" + income +
				'}';
	}

	public String getCode() {
		return code;
	}

	public String getAllincome() {
		return allincome;
	}

	public String getAllfriend() {
		return allfriend;
	}

	public String getTitle1() {
		return title1;
	}

	public String getTitle2() {
		return title2;
	}

	public String getInviteearn() {
		return inviteearn;
	}

	public String getTotalpage() {
		return totalpage;
	}

	public List<Integer> getPlatform() {
		return platform;
	}

	public List<ItemBean> getIncome() {
		return income;
	}

	/**
	 * 收益列表的一项：日期、好友昵称和头像、收益。nickname 为null的一项表示没有数据。
	 */
	public class ItemBean {
		/**
		 * All four fields are strings with getters only, including date and income, which need
		 * parsing before any arithmetic.
		 */
		private String date;
		private String nickname;
		private String icon;
		private String income;

		public String getDate() {
			return date;
		}

		public String getNickname() {
			return nickname;
		}

		public String getIcon() {
			return icon;
		}

		public String getIncome() {
			return income;
		}
	}
}
