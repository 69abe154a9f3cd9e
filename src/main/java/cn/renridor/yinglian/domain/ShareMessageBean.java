/*
 * Holds a single share text, readable only through getComment.
 */
package cn.renridor.yinglian.domain;

/**
 * 分享时可选的一条分享语。
 */
public class ShareMessageBean {

	private String comment;

	public String getComment() {
		return comment;
	}
}
