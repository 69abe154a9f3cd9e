/*
 * Stand-in for the Umeng social SDK's UMWXHandler (WeChat friends / timeline support); see
 * UMSsoHandler.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean toCircle;

	public UMWXHandler(Context context, String appId) {
	}

	/** true: this handler shares to the WeChat timeline instead of to a friend. */
	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
