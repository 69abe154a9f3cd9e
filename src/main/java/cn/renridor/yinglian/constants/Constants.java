/*
 * Holds process-wide constants and mutable state. Every endpoint is SERVER_URL plus a path,
 * computed once when the class loads, and sits beside preference keys, status codes and static
 * fields that screens read and write directly. The helper methods log only when Config.DEBUG is
 * true and keep a per-install UUID in preferences through SharePrefUitl. They also pick an image
 * cache directory and read values that h5 pages stored.
 */
package cn.renridor.yinglian.constants;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.renridor.yinglian.application.MyApplication;
import cn.renridor.yinglian.config.Config;
import cn.renridor.yinglian.domain.ActTotalIncomeTotalSevBean;
import cn.renridor.yinglian.utils.SharePrefUitl;

import java.io.File;
import java.util.List;

/**
 * 全局常量：服务器接口地址、本地存储的键、状态码和日志方法
 */
public class Constants {

	/**
	 * 服务器地址，以"/"结尾；由系统属性 yinglian.server 设置
	 */
	public static final String SERVER_URL = System.getProperty("yinglian.server", "http://localhost:8686/");

	/**
	 * 本地h5页面的目录（src/main/assets）
	 */
	public static final String BASE_HTML = "file:///android_asset/";
	/**
	 * intent中传递h5页面地址的键
	 */
	public static final String HTML_URL = "html_url";

	// ---------------- 接口地址 ----------------
	public static final String ADD_FREE_TIME_URL = SERVER_URL + "add_free_time";
	/**
	 * Each address is fixed when the class initializes, so the yinglian.server property must be
	 * set before Constants is first used; setting it later changes nothing. Paths are appended
	 * with no separator, so a base without the trailing slash would run host and path together.
	 */
	public static final String AGIN_URL = SERVER_URL + "agin";
	public static final String APP_INFO_URL = SERVER_URL + "app_info";
	public static final String BUY_TASK_URL = SERVER_URL + "buy_task";
	public static final String CHECK_CODE_URL = SERVER_URL + "check_code";
	public static final String CHECK_LOGIN_URL = SERVER_URL + "check_login";
	public static final String DO_TASK_ANALASIS_URL = SERVER_URL + "do_task_analasis";
	public static final String DO_TASK_PULL = SERVER_URL + "do_task_pull";
	public static final String DO_TASK_WARN = SERVER_URL + "do_task_warn";
	public static final String EXCHANGE_APIPAY_URL = SERVER_URL + "exchange_apipay";
	public static final String EXCHANGE_MCHPAY_URL = SERVER_URL + "exchange_mchpay";
	public static final String EXCHANGE_WEIXIN_URL = SERVER_URL + "exchange_weixin";
	public static final String FLASH_INCOME_URL = SERVER_URL + "flash_income";
	public static final String GET_CAED_DETAIL_URL = SERVER_URL + "get_caed_detail";
	public static final String GET_CARD_URL = SERVER_URL + "get_card";
	public static final String GET_CURRENT_TIME_URL = SERVER_URL + "get_current_time";
	public static final String GET_EXCHANGE_DETAIL_URL = SERVER_URL + "get_exchange_detail";
	public static final String GET_EXCHANGE_GOLD_URL = SERVER_URL + "get_exchange_gold";
	public static final String GET_LEAVE_INCOME_URL = SERVER_URL + "get_leave_income";
	public static final String GET_PUSH_MESSAGE_URL = SERVER_URL + "get_push_message";
	public static final String GET_USER_EXCHANGES_URL = SERVER_URL + "get_user_exchanges";
	public static final String GET_USER_INFO_URL = SERVER_URL + "get_user_info";
	public static final String GET_USER_RECORDER_URL = SERVER_URL + "get_user_recorder";
	public static final String INCOME_DETAIL_URL = SERVER_URL + "income_detail";
	public static final String LOGOUT_URL = SERVER_URL + "logout";
	public static final String MISSION_SHARE_CALLBACK_URL = SERVER_URL + "mission_share_callback";
	public static final String MISSION_SHARE_URL = SERVER_URL + "mission_share";
	public static final String MODIFY_URL = SERVER_URL + "modify";
	public static final String MY_BALANCE_URL = SERVER_URL + "my_balance";
	public static final String MY_CARD_LIST_URL = SERVER_URL + "my_card_list";
	public static final String ONECE_AGAIN_URL = SERVER_URL + "onece_again";
	public static final String PERSONAL_CENTER_URL = SERVER_URL + "personal_center";
	public static final String PERSONNAL_INCOME_URL = SERVER_URL + "personnal_income";
	public static final String QRCODE_URL = SERVER_URL + "qrcode";
	public static final String RANDOM_HEADIMG_URL = SERVER_URL + "random_headimg";
	public static final String RANK_LIST_URL = SERVER_URL + "rank_list";
	public static final String RECODE_APP_CLOSE_AND_OPEN_URL = SERVER_URL + "recode_app_close_and_open";
	public static final String REFUSE_TASK_URL = SERVER_URL + "refuse_task";
	public static final String REGISTER_URL = SERVER_URL + "register";
	public static final String REJECT_CARD_LIST_URL = SERVER_URL + "reject_card_list";
	public static final String REMAIN_TASK_URL = SERVER_URL + "remain_task";
	public static final String RESET_PASSWORD_URL = SERVER_URL + "reset_password";
	public static final String RETURN_FLOW_URL = SERVER_URL + "return_flow";
	public static final String SEND_CODE_URL = SERVER_URL + "send_code";
	public static final String TASK_EARN_URL = SERVER_URL + "task_earn";
	public static final String TASK_NAME_URL = SERVER_URL + "task_name";
	public static final String TODAY_INCOME_URL = SERVER_URL + "today_income";
	public static final String TOTAL_7_URL = SERVER_URL + "total_7";
	public static final String TOTAL_URL = SERVER_URL + "total";

	// ---------------- 本地存储的键 ----------------
	/**
	 * SharedPreferences 文件名
	 */
	public static final String CONFIG = "config";
	/**
	 * These are preference keys, so renaming one leaves any value already stored under the old
	 * name unread.
	 */
	public static final String USER_ID = "user_id";
	public static final String USER_TOKEN = "user_token";
	/**
	 * getUUID reads and writes the install identifier under this key.
	 */
	public static final String UUID = "uuid";
	public static final String PUSH_USER_ID = "push_user_id";
	public static final String PUSH_CHANNEL_ID = "push_channel_id";
	/**
	 * 设备信息（Member的json），供h5页面读取
	 */
	public static final String USER_REGISTER_INFO_ARGUMENTS = "user_register_info_arguments";

	public static final String DEVICE_TYPE = "android";

	// ---------------- 第三方平台 ----------------
	public static final String QQ_ZONE_APPID = "qq_zone_appid";
	public static final String QQ_ZONE_APPKEY = "qq_zone_appkey";
	public static final String WX_SHARE_APPID = "wx_share_appid";
	public static final String SINA_APPID = "sina_appid";
	public static final String SINA_REDIRECT = "https://api.weibo.com/oauth2/default.html";

	// ---------------- 卡片状态（服务器返回的status，同 ActMyCardListBean 的常量） ----------------
	public static final String CARD_PREVIEW_STATUS = "2";// 预告
	/**
	 * These statuses are strings, so they must be compared with equals, not ==, against the value
	 * the server returns.
	 */
	public static final String CARD_WAIT_OPEN_STATUS = "3";// 开启，待分享
	public static final String CARD_DOWN_LINE_STATUS = "4";// 已下线
	public static final String CARD_FINISH_STATUS = "5";// 已结束

	// ---------------- 微信分享频次限制的结果 ----------------
	public static final int WXSHARE_DIFFRENT_MISSION_LIMIT_CLOSE = 0;// 不同任务：未受限
	/**
	 * The six codes 0 to 5 are all distinct, so a caller can switch on one int across the three
	 * kinds of limit check.
	 */
	public static final int WXSHARE_DIFFRENT_MISSION_LIMIT_OPEN = 1;// 不同任务：分享太快
	public static final int WXSHARE_FREIND_LIMIT_COLSE = 2;// 朋友圈：超过次数
	public static final int WXSHARE_FREIND_LIMIT_OPEN = 3;// 朋友圈：可以分享
	public static final int WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE = 4;// 同一任务：未受限
	public static final int WXSHARE_ONCEAGAIN_MISSION_LIMIT_OPEN = 5;// 同一任务：重复太快

	// ---------------- 运行时的全局状态 ----------------
	/**
	 * 免打扰时间段，"HH:mm"；位置为时间选择轮中的下标（1 为 "00:00"）
	 */
	public static String START_HOUR = "00:00";
	public static String END_HOUR = "00:00";
	public static int START_CURRENT_POSITION = 1;
	public static int END_CURRENT_POSITION = 1;

	/**
	 * 上次登录或注册的手机号
	 */
	public static String PHONE_NUMBER = "";
	/**
	 * 正在分享的页面："0" 首页，"1" 卡片详情
	 */
	public static String CURRENT_SHARE_ACTIVITY = "0";
	/**
	 * 活力值进度条：-1 还没画，1 已画
	 */
	public static int VITALITY_FLAG = -1;
	/**
	 * 本次进入应用的时间（毫秒）
	 */
	public static long enterappTime = 0;
	/**
	 * 七天收益（倒序后），图表的标记按下标读取
	 */
	public static List<ActTotalIncomeTotalSevBean.TotalSeven> totalSevenList;

	/**
	 * The "" + msg concatenation turns a null message into the text "null" rather than passing
	 * null to Log.d.
	 */
	public static void print(String tag, String msg) {
		if (Config.DEBUG) {
			Log.d(tag, "" + msg);
		}
	}

	/**
	 * Logs as "name : value", so name "uid" and value "42" give "uid : 42".
	 */
	public static void print(String tag, String name, String value) {
		if (Config.DEBUG) {
			Log.d(tag, name + " : " + value);
		}
	}

	/**
	 * Uses the same "name : value" format as print, but at info level.
	 */
	public static void log_i(String tag, String name, String value) {
		if (Config.DEBUG) {
			Log.i(tag, name + " : " + value);
		}
	}

	/**
	 * 设备标识：第一次生成后保存在本地，以后一直不变
	 */
	public static String getUUID(Context context) {
		SharePrefUitl sharePrefUitl = SharePrefUitl.getInstance(context);
		String uuid = sharePrefUitl.getStringData(UUID, null);
		// An empty stored value counts as missing, so it is replaced as well.
		if (uuid == null || uuid.length() == 0) {
			// A random UUID in its 36-character hyphenated form; once saved, every later call
			// returns it until the preferences are cleared.
			uuid = java.util.UUID.randomUUID().toString();
			sharePrefUitl.saveStringData(UUID, uuid);
		}
		return uuid;
	}

	/**
	 * 图片（和下载文件）的缓存目录，不存在时创建
	 */
	public static File getImageCacheFilePath() {
		File dir;
		MyApplication application = MyApplication.getApplication();
		// Without an application instance, the fallback is a yinglian/images folder under the
		// external storage root.
		if (application != null) {
			File base = application.getExternalCacheDir();
			// Prefers the app's external cache dir, which is null when external storage is
			// unavailable; the internal cache dir is used instead, and both get an "images"
			// subfolder.
			dir = new File(base != null ? base : application.getCacheDir(), "images");
		} else {
			dir = new File(Environment.getExternalStorageDirectory(), "yinglian/images");
		}
		// mkdirs also creates missing parent folders, so the first call builds the whole path.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 读取h5页面通过 storeName 保存在本地的数据，没有时为null
	 */
	public static String getJsDataFromLocal(String storeName) {
		// Unlike getImageCacheFilePath, this method has no fallback when
		// MyApplication.getApplication() returns null.
		return SharePrefUitl.getInstance(MyApplication.getApplication()).getStringData(storeName, null);
	}
}
