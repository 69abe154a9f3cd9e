/*
 * Stand-in for the Umeng social SDK's UMSsoHandler: a platform's login support. The stand-in
 * starts no login, so adding one to the SDK and passing it a result have nothing to do.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
