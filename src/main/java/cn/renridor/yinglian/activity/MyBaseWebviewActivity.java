/*
 * Base activity for the WebView screens. On create it takes the shared MyActivityManager instance,
 * and it maps server result codes to logout or account alerts.
 */
package cn.renridor.yinglian.activity;

import android.os.Bundle;

import cn.renridor.yinglian.base.LocationBaseAct;
import cn.renridor.yinglian.manager.MyActivityManager;

/**
 * 个人路线中所有webview 的基类activity
 *
 */
public class MyBaseWebviewActivity extends LocationBaseAct {

	public MyActivityManager activityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityManager = MyActivityManager.getInstance();
	}
	

	
	/**
	 * 检查是否强制登录、封号
	 */
	@Override
	public void checkErrorCode(String code, String msg) {
		// Codes "8" and "222" show the logout alert. Codes "1000" and "1001" show
		// showFengHaoAlert. Any other code shows nothing.
		final String c = "8";
		final String s = "222";
		if (code.equals(c)) {
			showLogOutAlert(msg);
		} else if (code.equals(s)) {
			showLogOutAlert(msg);
		} else if (code.equals("1000") || code.equals("1001")) {
			showFengHaoAlert(msg);
		} 
	}

	/**
	 * 转义后放入js的单引号字符串中
	 */
	protected static String escapeJs(Object value) {
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again. For example, it's becomes it\'s.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	

}
