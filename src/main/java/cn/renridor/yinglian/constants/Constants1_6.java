/*
 * Adds endpoint addresses by appending paths to Constants.SERVER_URL. The first use of this class
 * therefore initializes Constants, and these values share its base and are likewise fixed at load
 * time.
 */
package cn.renridor.yinglian.constants;

/**
 * 1.6 版本新增的接口地址
 */
public class Constants1_6 {

	/**
	 * Like the older addresses, each is built once, so these values do not follow a later change
	 * of the server property.
	 */
	public static final String APP_UPDATE_URL = Constants.SERVER_URL + "app_update";
	public static final String GET_PERSON_INFO_URL = Constants.SERVER_URL + "get_person_info";
	public static final String GET_SIN_HISTORY_URL = Constants.SERVER_URL + "get_sin_history";
	public static final String GET_TWO_DIMENSIONAL_PIC_URL = Constants.SERVER_URL + "get_two_dimensional_pic";
	public static final String GET_VARIFY_PIC_URL = Constants.SERVER_URL + "get_varify_pic";
	public static final String MODI_NICK_NAME_URL = Constants.SERVER_URL + "modi_nick_name";
	public static final String SHOW_FREE_TIME_URL = Constants.SERVER_URL + "show_free_time";
	public static final String SIGN_INCOME_URL = Constants.SERVER_URL + "sign_income";
	public static final String SIN_URL = Constants.SERVER_URL + "sin";
	public static final String UPLOAD_TX_URL = Constants.SERVER_URL + "upload_tx";
	public static final String VARIFY_NUMBER_URL = Constants.SERVER_URL + "varify_number";
}
