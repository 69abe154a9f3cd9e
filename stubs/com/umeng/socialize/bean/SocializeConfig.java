/*
 * Stand-in for the Umeng social SDK's SocializeConfig (UMSocialService.getConfig()). The stand-in
 * shows no toasts of its own and starts no SSO login, so there is nothing to configure and no
 * activity result belongs to a handler.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void closeToast() {
	}

	/** The SSO handler waiting for this request code's result: never any here. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
