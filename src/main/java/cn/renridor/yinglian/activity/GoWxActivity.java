/*
 * Has no layout of its own. onCreate registers with the WeChat SDK, asks it to open the WeChat
 * app, shows a toast when that call returns false, and then finishes at once, so nothing of this
 * screen stays on the back stack.
 */
package cn.renridor.yinglian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 推送类型3：点击通知后打开微信主页，本界面随即关闭。
 */
public class GoWxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		// A false result is treated as WeChat not being installed.
		if (!api.openWXApp()) {
			Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
