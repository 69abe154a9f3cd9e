/*
 * Holds one page of a ranking: a times string, an int page-end value, a NearMe entry wrapping a
 * single UserInfo, and a RankList of UserInfo rows. UserInfo and NearMe are non-static inner
 * classes. Each instance is tied to an enclosing ActRankListMainBean and must be created through
 * one, for example bean.new UserInfo(). toString calls the inner objects' own toString, so
 * printing the bean prints every row and the NearMe entry.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class ActRankListMainBean {

	private String times;
	/**
	 * Kept as a primitive int, so it reads 0 until its setter runs.
	 */
	private int PageEnd;
	/**
	 * The field has the same name as the nested NearMe type. Java tells them apart by position, so
	 * in the getter the return type is the class and the returned value is this field.
	 */
	private NearMe NearMe;
	/**
	 * May be null until set, in which case toString prints RankList=null.
	 */
	private List<UserInfo> RankList;

	@Override
	public String toString()
	{
		return "ActRankListMainBean{" +
				"times='" + times + '\'' +
				", PageEnd=" + PageEnd +
				", NearMe=" + NearMe +
				", RankList=" + RankList +
				'}';
	}

	public String getTimes()
	{
		return times;
	}

	public void setTimes(String times)
	{
		this.times = times;
	}

	public int getPageEnd()
	{
		return PageEnd;
	}

	public void setPageEnd(int pageEnd)
	{
		PageEnd = pageEnd;
	}

	public NearMe getNearMe()
	{
		return NearMe;
	}

	public void setNearMe(NearMe nearMe)
	{
		NearMe = nearMe;
	}

	public List<UserInfo> getRankList()
	{
		return RankList;
	}

	public void setRankList(List<UserInfo> rankList)
	{
		RankList = rankList;
	}

	/**
	 * Every value here is a String, including counts and incomes, so any arithmetic needs parsing
	 * by the caller.
	 */
	public class UserInfo
	{
		private String id;//ID
		private String Uid;//用户ID
		private String RankName;//排名
		private String RankImage;//头像
		private String FirstIncome;//一级收益
		private String SecondIncome;//二级收益
		private String todayNum;//当日拉新数
		private String Gold;//秀币
		private String MissionNum;//拉新数
		private String goldMe;
		/**
		 * Public and without accessors, unlike the other fields; it defaults to false and is
		 * printed by toString.
		 */
		public boolean isMe;

		@Override
		public String toString()
		{
			return "UserInfo{" +
					"id='" + id + '\'' +
					", Uid='" + Uid + '\'' +
					", RankName='" + RankName + '\'' +
					", RankImage='" + RankImage + '\'' +
					", FirstIncome='" + FirstIncome + '\'' +
					", SecondIncome='" + SecondIncome + '\'' +
					", todayNum='" + todayNum + '\'' +
					", Gold='" + Gold + '\'' +
					", MissionNum='" + MissionNum + '\'' +
					", goldMe='" + goldMe + '\'' +
					", isMe=" + isMe +
					'}';
		}

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getUid()
		{
			return Uid;
		}

		public void setUid(String uid)
		{
			Uid = uid;
		}

		public String getRankName()
		{
			return RankName;
		}

		public void setRankName(String rankName)
		{
			RankName = rankName;
		}

		public String getRankImage()
		{
			return RankImage;
		}

		public void setRankImage(String rankImage)
		{
			RankImage = rankImage;
		}

		public String getFirstIncome()
		{
			return FirstIncome;
		}

		public void setFirstIncome(String firstIncome)
		{
			FirstIncome = firstIncome;
		}

		public String getSecondIncome()
		{
			return SecondIncome;
		}

		public void setSecondIncome(String secondIncome)
		{
			SecondIncome = secondIncome;
		}

		public String getTodayNum()
		{
			return todayNum;
		}

		public void setTodayNum(String todayNum)
		{
			this.todayNum = todayNum;
		}

		public String getGold()
		{
			return Gold;
		}

		public void setGold(String gold)
		{
			Gold = gold;
		}

		public String getMissionNum()
		{
			return MissionNum;
		}

		public void setMissionNum(String missionNum)
		{
			MissionNum = missionNum;
		}

		public String getGoldMe()
		{
			return goldMe;
		}

		public void setGoldMe(String goldMe)
		{
			this.goldMe = goldMe;
		}
	}

	/**
	 * Wraps a single UserInfo, kept apart from the RankList rows.
	 */
	public class NearMe
	{
		private UserInfo userInfo;

		@Override
		public String toString()
		{
			return "NearMe{" +
					"userInfo=" + userInfo +
					'}';
		}

		public UserInfo getUserInfo()
		{
			return userInfo;
		}

		public void setUserInfo(UserInfo userInfo)
		{
			this.userInfo = userInfo;
		}
	}

}
