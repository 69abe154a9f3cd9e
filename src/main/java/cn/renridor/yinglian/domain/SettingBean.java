/*
 * Holds app settings as Strings: first-launch and first-login markers, an invite task count, a
 * download flag, an update time and five reminder switches. Three getters turn stored Strings into
 * usable values. They return the count as an int, the download flag as a boolean, and the update
 * time with empty reported as "0".
 */
package cn.renridor.yinglian.domain;

import cn.renridor.yinglian.utils.StringUtill;

public class SettingBean
{
	/**
	 * 设计存储相关信息和控制相关显示信息
	 */
	private String doInviteTaskCount;//完成邀请好友任务个数
	private String isDowLoadTwoDimensionalPic;//是否存储二维码图片
	private String isFirsrStartApp;//第一次启动app
	private String isFirsrEnterApp;//是否第一次登录app
	private String isFirstLogin;//首次登录
	private String isWeiBoToken;
	private String updateTime;//更新时间


	private String vitality;//消息提醒是否提醒(活力榜）的控制
	private String task;//消息提醒是否提醒(任务)的控制
	private String click;////消息提醒是否提醒(点击榜的控制)
	private String invite;////消息提醒是否提醒(邀请榜的控制)
	private String revenue;////消息提醒是否提醒(收益的榜的控制)

	public String getVitality()
	{
		return vitality;
	}

	public void setVitality(String vitality)
	{
		this.vitality = vitality;
	}

	public String getTask()
	{
		return task;
	}

	public void setTask(String task)
	{
		this.task = task;
	}

	public String getClick()
	{
		return click;
	}

	public void setClick(String click)
	{
		this.click = click;
	}

	public String getInvite()
	{
		return invite;
	}

	public void setInvite(String invite)
	{
		this.invite = invite;
	}

	public String getRevenue()
	{
		return revenue;
	}

	public void setRevenue(String revenue)
	{
		this.revenue = revenue;
	}

	/**
	 * Prints only the invite count, the download flag and the three first-start and first-login
	 * fields. The reminder switches, isWeiBoToken and updateTime do not appear in the output.
	 */
	@Override
	public String toString()
	{
		return "SettingBean{" +
				"doInviteTaskCount='" + doInviteTaskCount + '\'' +
				", isDowLoadTwoDimensionalPic='" + isDowLoadTwoDimensionalPic + '\'' +
				", isFirsrStartApp='" + isFirsrStartApp + '\'' +
				", isFirsrEnterApp='" + isFirsrEnterApp + '\'' +
				", isFirstLogin='" + isFirstLogin + '\'' +
				'}';
	}

	public String getIsFirsrEnterApp() {
		return isFirsrEnterApp;
	}

	public void setIsFirsrEnterApp(String isFirsrEnterApp) {
		this.isFirsrEnterApp = isFirsrEnterApp;
	}
	public String getIsFirsrStartApp() {
		return isFirsrStartApp;
	}

	public void setIsFirsrStartApp(String isFirsrStartApp) {
		this.isFirsrStartApp = isFirsrStartApp;
	}

	public String getIsFirstLogin() {
		return isFirstLogin;
	}

	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	public String getDoInviteTaskCount() {
		return doInviteTaskCount;
	}
	public int  getDoInviteTaskCountInt()
	{
		// Empty, as judged by StringUtill.isEmpty, gives 0. Otherwise Integer.valueOf parses the
		// text, so "3" gives 3, while "3.0" or " 3" throws NumberFormatException.
		return StringUtill.isEmpty(doInviteTaskCount) ? 0 :	Integer.valueOf(doInviteTaskCount);
	}
	public void setDoInviteTaskCount(String doInviteTaskCount) {
		this.doInviteTaskCount = doInviteTaskCount;
	}
	public String getIsDowLoadTwoDimensionalPic() {
		return isDowLoadTwoDimensionalPic;
	}
	public boolean getIsDowLoadTwoDimensionalPicBoolean()
	{
		// False only when the value is empty or exactly "0"; any other text gives true, so both
		// "1" and "false" give true. The || skips the equals call once isEmpty reports the value
		// empty.
		return !(StringUtill.isEmpty(isDowLoadTwoDimensionalPic) || isDowLoadTwoDimensionalPic.equals("0"));
	}
	public void setIsDowLoadTwoDimensionalPic(String isDowLoadTwoDimensionalPic) {
		this.isDowLoadTwoDimensionalPic = isDowLoadTwoDimensionalPic;
	}

	public String getIsWeiBoToken()
	{
		return isWeiBoToken;
	}

	public void setIsWeiBoToken(String isWeiBoToken)
	{
		this.isWeiBoToken = isWeiBoToken;
	}

	public String getUpdateTime()
	{
		// An empty value comes back as "0", so callers comparing or parsing the time always get a
		// numeric string.
		return StringUtill.isEmpty(updateTime) ? "0" : updateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}
}
