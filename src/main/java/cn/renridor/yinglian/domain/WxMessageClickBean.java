/*
 * A Serializable counter object; a new instance starts at a clickCount of 0.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;

/**
 * 朋友圈分享的点击次数，序列化后保存在本地（"WxMessage"）。
 */
public class WxMessageClickBean implements Serializable {

	private int clickCount;

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}
}
