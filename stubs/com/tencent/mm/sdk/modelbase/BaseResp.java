/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, handed back to the app's
 * wxapi.WXEntryActivity; errCode ErrCode.ERR_OK means done, ERR_USER_CANCEL cancelled.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String transaction;
}
