/*
 * Holds userImg, userName, bindTel, weixin and click as Strings, with one getter and setter per
 * field and a toString that prints them all.
 */
package cn.renridor.yinglian.domain;

public class ActPersonInfoBean {

	private String userImg;
	private String userName;
	private String bindTel;
	private String weixin;
	private String click;

	/**
	 * Prints every field, bindTel included, so any log line built from it carries that value.
	 */
	@Override
	public String toString() {
		return "ActPersonInfoBean{" +
				"userImg='" + userImg + '\'' +
				", userName='" + userName + '\'' +
				", bindTel='" + bindTel + '\'' +
				", weixin='" + weixin + '\'' +
				", click='" + click + '\'' +
				'}';
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBindTel() {
		return bindTel;
	}

	public void setBindTel(String bindTel) {
		this.bindTel = bindTel;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}
}
