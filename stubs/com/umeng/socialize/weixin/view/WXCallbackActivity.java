/*
 * Stand-in for the Umeng social SDK's WXCallbackActivity, the screen WeChat returns to after a
 * share or login: it hands WeChat's answer (the extras the WeChat stand-in's sendReq sends, see
 * WXAPIFactory) to onResp, then closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra(WXAPIFactory.EXTRA_ERR_CODE)) {
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = getIntent().getIntExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.transaction = getIntent().getStringExtra(WXAPIFactory.EXTRA_TRANSACTION);
			onResp(resp);
		}
		finish();
	}

	/** WeChat's answer to a request of this app. */
	public void onResp(BaseResp resp) {
	}
}
