/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA: the share platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QZONE, WEIXIN, WEIXIN_CIRCLE
}
