/*
 * Adds more endpoint addresses, each one Constants.SERVER_URL plus a path, computed when this
 * class first loads.
 */
package cn.renridor.yinglian.constants;

/**
 * 1.7 版本新增的接口地址
 */
public class Constants1_7 {

	/**
	 * Builds the same string as Constants.DO_TASK_PULL, so either constant reaches the same
	 * endpoint.
	 */
	public static final String DO_TASK_PULL = Constants.SERVER_URL + "do_task_pull";
	public static final String GET_ENEERGY_INCOME_URL = Constants.SERVER_URL + "get_eneergy_income";
	public static final String GET_ENERGY_REWARD_URL = Constants.SERVER_URL + "get_energy_reward";
	public static final String GET_SHERE_MESSAGE_URL = Constants.SERVER_URL + "get_shere_message";
	public static final String RECEIVE_REWARD_URL = Constants.SERVER_URL + "receive_reward";
	public static final String UPLOAD_TASK_DETAIL_URL = Constants.SERVER_URL + "upload_task_detail";
	/**
	 * The three upload_task addresses share a prefix but are distinct paths, so each names its own
	 * endpoint.
	 */
	public static final String UPLOAD_TASK_PREPARETASK = Constants.SERVER_URL + "upload_task_preparetask";
	public static final String UPLOAD_TASK_SHARE = Constants.SERVER_URL + "upload_task_share";
	public static final String UPLOAD_TASK_URL = Constants.SERVER_URL + "upload_task";
}
