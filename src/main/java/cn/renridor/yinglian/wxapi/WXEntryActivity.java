package cn.renridor.yinglian.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat looks for a WXEntryActivity in the app's wxapi package, so keep this name and package.
 * All behaviour is inherited.
 */
public class WXEntryActivity extends WXCallbackActivity {

}
