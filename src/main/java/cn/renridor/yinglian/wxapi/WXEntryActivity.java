package cn.renridor.yinglian.wxapi;

import android.content.Intent;

import cn.renridor.yinglian.constants.Constants;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat looks for a WXEntryActivity in the app's wxapi package, so keep this name and package.
 * A share that WeChat answers as done is announced to the sharing screen (CardDetailActivity waits
 * for jsonhu.action.sharecallback from Constants.CURRENT_SHARE_ACTIVITY "1").
 */
public class WXEntryActivity extends WXCallbackActivity {

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			sendBroadcast(new Intent("jsonhu.action.sharecallback").putExtra("share_activity", Constants.CURRENT_SHARE_ACTIVITY));
		}
	}
}
