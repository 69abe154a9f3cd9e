/*
 * A read-only captcha reply; Option is a non-static inner class, so each option belongs to an
 * enclosing SafeCodeBean instance.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

/**
 * 图片验证码接口返回的 data：验证码图片地址和可选的文字选项，提交时传所选选项的id。
 */
public class SafeCodeBean {

	private String imgurl;
	private List<Option> option;

	public String getImgurl() {
		return imgurl;
	}

	public List<Option> getOption() {
		return option;
	}

	public class Option {
		private String id;
		private String text;

		public String getId() {
			return id;
		}

		public String getText() {
			return text;
		}
	}
}
