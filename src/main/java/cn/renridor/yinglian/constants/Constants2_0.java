/*
 * Adds newer endpoint addresses built on Constants.SERVER_URL when the class loads. It also holds
 * isResumeFromBack, a public static flag that any code can read or write and that starts as false
 * in every new process.
 */
package cn.renridor.yinglian.constants;

/**
 * 2.0 版本新增的接口地址和状态
 */
public class Constants2_0 {

	public static final String ANALYTICS_URL = Constants.SERVER_URL + "analytics";
	public static final String CURRENT_TIME_URL = Constants.SERVER_URL + "current_time";
	public static final String GET_CAT_URL = Constants.SERVER_URL + "get_cat";
	public static final String GET_INCOME_DETAIL_URL = Constants.SERVER_URL + "get_income_detail";
	public static final String GET_INVITE_DATA_URL = Constants.SERVER_URL + "get_invite_data";
	public static final String TONGBU_URL = Constants.SERVER_URL + "tongbu";

	/**
	 * 应用从后台回到前台时置为true，首页刷新后复位
	 */
	public static boolean isResumeFromBack = false;
}
