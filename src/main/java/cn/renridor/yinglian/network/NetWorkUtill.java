/*
 * Wraps each server endpoint in one method that sends the caller's RequestParams through the
 * inherited post to a fixed URL from Constants, then turns the reply into a listener callback. On
 * success each callback parses the body as JSON, reads the "error" and "msg" fields, and may map
 * the "data" field into a domain bean or list with GsonUtill or JsonUtill. The result goes to the
 * listener tagged with one of the integer action codes declared below. A transport failure instead
 * calls onFile with the same code. Methods that take a MyJsReceiveDataListener also pass the
 * caller's handleName back unchanged, so one listener can route several replies that share an
 * action code.
 */
package cn.renridor.yinglian.network;

import android.util.Log;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActCardDetailBean;
import cn.renridor.yinglian.domain.ActMainIncomeBean;
import cn.renridor.yinglian.domain.ActMainLeaveIncomeBean;
import cn.renridor.yinglian.domain.ActMainPersonCenterBean;
import cn.renridor.yinglian.domain.ActMainTaskCardMainBean;
import cn.renridor.yinglian.domain.ActMyCardListBean;
import cn.renridor.yinglian.domain.ActRankListMainBean;
import cn.renridor.yinglian.domain.ActRejectTaskCardMainBean;
import cn.renridor.yinglian.domain.ActTotalIncomeTotalBean;
import cn.renridor.yinglian.domain.ActTotalIncomeTotalSevBean;
import cn.renridor.yinglian.domain.CheckBean;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.entity.RejectMission;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.JsonUtill;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no state apart from the log tag. Every public method builds a fresh anonymous
 * RequestCallBack, so concurrent calls never share parse variables, and the listener passed in is
 * the only way a result reaches the caller.
 */
public class NetWorkUtill extends BaseNetworkUtill{
	private final String LOG_TAG = "NetWorkUtill";
	/**
	 * Action codes are what a listener uses to tell replies apart. The values are not in
	 * declaration order (BUY_TASK_ACTION 2034 sits between 2038 and 2036). Several codes are
	 * reported by two methods each (TOTAL_ACTION, TOTAL_SEVEN_ACTION, PERSONAL_INCOME_ACTION,
	 * TODAY_INCOME_ACTION, MY_CARD_LIST_ACTION, RANKLIST_ACTION, GET_LEAVE_INCOME_ACTION,
	 * CHECK_LONGIN_ACTION), so a receiver may also need the payload type or handleName.
	 */
	public static final int CHECK_LONGIN_ACTION = 2002;
	public static final int REGISTER_ACNTION = 2003;
	public static final int SEND_CODE_ACTION = 2004;
	public static final int CHECK_CODE_ACTION = 2005;
	public static final int RANDOM_HEAD_ACTION = 2006;
	public static final int RESET_PASSWORD_ACTION = 2007;
	public static final int APP_INFO_ACTION = 2008;
	public static final int MODIFY_ACTION = 2009;
	public static final int QRCODE_ACTION = 2010;
	public static final int LOGOUT_ACTION = 2011;
	public static final int RANKLIST_ACTION = 2012;
	public static final int MISSION_SHARE_ACTION = 2013;
	public static final int TODAY_INCOME_ACTION = 2014;
	public static final int PERSONAL_INCOME_ACTION = 2015;
	public static final int TOTAL_SEVEN_ACTION = 2016;
	public static final int TOTAL_ACTION = 2017;
	public static final int MY_BALANCE_ACTION = 2018;
	public static final int GET_UER_INFO_ACTION = 2019;
	public static final int GET_UER_RECORDER_ACTION = 2020;
	public static final int GET_UER_EXCHAGES_ACTION = 2021;
	public static final int GET_CURRENT_TIME_ACTION = 2022;
	public static final int MY_CARD_LIST_ACTION = 2023;
	public static final int REJECT_CARD_LIST_ACTION = 2024;
	public static final int GET_EXCHANGE_GOLD_ACTION = 2025;
	public static final int GET_EXCHANGE_DETAIL_ACTION = 2026;
	public static final int EXCHANGE_WEIXIN_ACTION = 2027;
	public static final int MISSION_SHARE_CALLBACK_ACTION = 2028;
	public static final int MODIFY_PWD_ACTION = 2029;
	public static final int TASK_NAME_ACTION = 2030;
	public static final int TASK_EARN_ACTION = 2031;
	public static final int ONCE_AGAIN_ACTION = 2032;
	public static final int RETURN_FLOW_ACTION = 2035;
	public static final int INCOME_DETAIL_ACTION = 2038;
	public static final int BUY_TASK_ACTION = 2034;
	public static final int ADD_FREE_TIME_ACTION = 2036;
	public static final int EXCHANGE_MCHPAY_ACTION = 2037;
	public static final int EXCHANGE_APIPAY_ACTION = 2039;
	/**
	 * flashIncome reports with this code (1001), not with FLASH_INCOME_ACTION (1003).
	 */
	public static final int GET_FLASH_INCOME_ACTION = 1001;
	/**
	 * This code and six others below (1004 to 1009) are not final. Java case labels need constant
	 * expressions, so a listener must compare against them with if rather than switch. It also
	 * reads whatever value the field holds at call time.
	 */
	public static int GET_CARD_ACTION = 1002;
	public static final int FLASH_INCOME_ACTION = 1003;
	public static int GET_LEAVE_INCOME_ACTION = 1004;
	public static int GET_CARD_DETAIL_ACTION = 1005;
	public static int REFUSE_TASK_ACTION = 1006;
	public static int REMAIN_TASK_ACTION = 1007;
	public static int AGIN_ANTION = 1008;
	public static int GET_PERSON_CENTER_DATA_ACTION = 1009;
	public static final int GET_PUSH_MESSAGE_ACTION = 1010;
	public static final int LEAVE_APP_ACTION = 1011;
	public static final int RECODE_APP_CLOSE_AND_OPEN_ACTION = 1012;
	public static final int DO_TASK_ANALASIS_ACTION = 1013;

	public static final int DO_TASK_PULL_ACTION = 1014;
	public static final int DO_TASK_WARN_ACTION = 1015;



	/**
	 * Posts to FLASH_INCOME_URL and delivers an ActMainIncomeBean mapped from the reply's "data"
	 * object, tagged GET_FLASH_INCOME_ACTION.
	 */
	public void flashIncome(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		post(params, Constants.FLASH_INCOME_URL,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Constants.log_i(LOG_TAG, "获得实时收益结果",
								responseInfo.result);
						String jsonString = responseInfo.result;
						// Starts as an empty bean rather than null. The listener therefore
						// receives a non-null ActMainIncomeBean even when the body is not JSON or
						// has no usable "data" object.
						ActMainIncomeBean actMainIncomeBean = new ActMainIncomeBean();
						String error = "";
						String msg = "";
						try {
							JSONObject jso = new JSONObject(jsonString);
							// getString throws when the key is absent, which jumps straight to the
							// catch; values read before the throw keep what they parsed. For
							// example, {"error":"0","msg":"ok"} with no "data" leaves error "0",
							// msg "ok" and the empty bean from above. On Android's org.json,
							// getString coerces a number such as 0 to "0".
							error = jso.getString("error");
							msg = jso.getString("msg");
							// The "data" object is serialised back to text so GsonUtill can map it
							// onto the bean by field name. If "data" is an array, a string or
							// null, getJSONObject throws and the empty bean is kept.
							actMainIncomeBean = GsonUtill.getObejctFromJSON(jso
									.getJSONObject("data").toString(),
									ActMainIncomeBean.class);
						} catch (Exception e) {
							// Parse failures are only logged. Control still reaches onReceive
							// below, so receivers must judge success from error, msg and the bean
							// contents rather than from whether the callback fired.
							Constants.log_i(LOG_TAG, "数据解析异常", "");
							e.printStackTrace();
						}
						receiveDataListener.onReceive(GET_FLASH_INCOME_ACTION,
								error, msg, actMainIncomeBean);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures report a fixed text instead of the library's message,
						// and the HttpException itself is not passed on.
						receiveDataListener.onFile(GET_FLASH_INCOME_ACTION,
								"网络不好");
					}
				});
	}
	
	/**
     * 在启动或者退出app时的操作
     * @param params
     * @param receiveDataListener
     */
	public void recodeAppOpenAndClose(RequestParams params,
								final MyReceiveDataListener receiveDataListener){
		// Status-only request: only error and msg are read, and the listener gets null as its
		// data. A receiver for RECODE_APP_CLOSE_AND_OPEN_ACTION must not dereference the payload.
		post(params, Constants.RECODE_APP_CLOSE_AND_OPEN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "记录app打开和关闭返回结果", responseInfo.result);
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(RECODE_APP_CLOSE_AND_OPEN_ACTION,
						error, msg, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(RECODE_APP_CLOSE_AND_OPEN_ACTION,
						"网络不好");
			}
		});
	}

	/**
	 * 记录做任务过程的分析
	 * @param params
	 * @param receiveDataListener
	 */
	public void doTaskAnalysis(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Same shape as recodeAppOpenAndClose, reported on DO_TASK_ANALASIS_ACTION with null data.
		// The extra msg log runs only when both fields parsed.
		post(params, Constants.DO_TASK_ANALASIS_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "执行任务统计", responseInfo.result);
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					Constants.log_i(LOG_TAG, "执行任务统计 msg", msg);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(DO_TASK_ANALASIS_ACTION,
						error, msg, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(DO_TASK_ANALASIS_ACTION,
						"网络不好");
			}
		});
	}

	/**
	 * Posts to DO_TASK_WARN and, unlike the other status-only calls, also forwards the reply's
	 * "data" field.
	 */
	public void doTaskRemoveWarn(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		post(params, Constants.DO_TASK_WARN, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "执行任务统计", responseInfo.result);
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				// Defaults to the empty string, so the listener gets "" whenever the body fails to
				// parse or has no "data" key.
				String data="";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// Read with getString, so the listener receives a String whatever JSON type
					// "data" holds. On Android's org.json a nested object or array comes back as
					// its JSON text, which a receiver can parse again.
					data=jso.getString("data");
					// Logs the whole body, and only when all three fields were read without an
					// exception.
					Constants.log_i(LOG_TAG, "执行主页轮询信息 msg", jsonString);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(DO_TASK_WARN_ACTION,
						error, msg,data);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(DO_TASK_WARN_ACTION,
						"网络不好");
			}
		});
	}
	/**
	 * 获得个人中心数据
	 * @param params
	 * @param receiveDataListener
	 */
	public void getPersonCenterData(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Mirrors flashIncome with ActMainPersonCenterBean. An empty bean, not null, is delivered
		// whenever parsing stops early, so screens reading it should expect default field values.
		post(params, Constants.PERSONAL_CENTER_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "获得个人中心数据结果", responseInfo.result);
				String jsonString = responseInfo.result;
				ActMainPersonCenterBean actMainPersonCenterBean = new ActMainPersonCenterBean();
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// The JSON object under "data" is re-serialised and handed to Gson. Keys in it
					// that have no matching bean field are ignored by Gson, and bean fields
					// missing from it keep their defaults.
					actMainPersonCenterBean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), ActMainPersonCenterBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(GET_PERSON_CENTER_DATA_ACTION,
						error, msg, actMainPersonCenterBean);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_PERSON_CENTER_DATA_ACTION,
						"网络不好");
			}
		});
	}
	
	/**
     * 拒绝任务
     * @param params
     * @param receiveDataListener
     */
	public void refuseTask(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Status-only call: the reply is reduced to error and msg, and REFUSE_TASK_ACTION is
		// reported with null data.
		post(params, Constants.REFUSE_TASK_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "拒绝任务结果", responseInfo.result);
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(REFUSE_TASK_ACTION,
						error, msg, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(REFUSE_TASK_ACTION,
						"网络不好");
			}
		});
	}
	/**
     * 再做一次任务
     * @param params
     * @param receiveDataListener
     */
	public void agin(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Status-only call reported on AGIN_ANTION with null data; the failure path uses the same
		// code with the fixed text.
		post(params, Constants.AGIN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "再做一次结果", responseInfo.result);
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(AGIN_ANTION,
						error, msg, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(AGIN_ANTION,
						"网络不好");
			}
		});
	}
	/**
     * 提醒任务
     * @param params
     * @param receiveDataListener
     */
	public void remind(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Unlike refuseTask and agin, this forwards the whole reply text as data. The receiver can
		// therefore read fields beyond error and msg.
		post(params, Constants.REMAIN_TASK_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// Logs the body only after error and msg parsed; a malformed body is logged
					// just by the generic message in the catch.
					Constants.log_i(LOG_TAG, "数据解析", jsonString);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// jsonString is the raw body and is passed even when parsing failed, so a receiver
				// that re-parses it must handle non-JSON text.
				receiveDataListener.onReceive(REMAIN_TASK_ACTION,
						error, msg, jsonString);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(REMAIN_TASK_ACTION,
						"网络不好");
			}
		});
	}
	
	/**
     * 请求卡片详情
     * @param params
     * @param receiveDataListener
     */
	public void getCardDetail(RequestParams params,
					final MyReceiveDataListener receiveDataListener) {
		// Posts to GET_CAED_DETAIL_URL and delivers an ActCardDetailBean from "data", tagged
		// GET_CARD_DETAIL_ACTION.
		post(params, Constants.GET_CAED_DETAIL_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				// Logs through android.util.Log directly, with no null guard, while the
				// Constants.log_i call just below is guarded by a null check.
				Log.i("普通卡片详情页服务器返回的结果", responseInfo.result);
				if(jsonString !=null){
					Constants.log_i(LOG_TAG, "获得卡片详情结果", responseInfo.result);
				}
				// Empty default bean, delivered unchanged when the body is not JSON or "data" is
				// not an object.
				ActCardDetailBean actCardDetailBean = new ActCardDetailBean();
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					actCardDetailBean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), ActCardDetailBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(GET_CARD_DETAIL_ACTION,
						error, msg, actCardDetailBean);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_CARD_DETAIL_ACTION,
						"网络不好");
			}
		});
	}
	/**
	 * 请求推送消息
	 * @param params
	 * @param receiveDataListener
	 */
	public void getPushMessage(RequestParams params,
					final MyReceiveDataListener receiveDataListener) {
		// Reduces the reply to one string: the "content" field inside "data". The listener
		// receives that String rather than a bean.
		post(params, Constants.GET_PUSH_MESSAGE_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				if(jsonString !=null){
					Constants.log_i(LOG_TAG, "获得推送消息返回结果", responseInfo.result);
				}
				// Fallback text delivered whenever data.content cannot be read. It survives if any
				// of the three getString calls or getJSONObject throws, including a missing
				// "error" key that stops parsing before content is reached.
				String pushMessage = "没有任何消息";
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// Two lookups in a row: getJSONObject throws if "data" is not an object, and
					// getString throws if "content" is absent. Either way the fallback above is
					// kept.
					pushMessage = jso.getJSONObject("data").getString("content");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(GET_PUSH_MESSAGE_ACTION,
						error, msg, pushMessage);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_PUSH_MESSAGE_ACTION,
						"网络不好");
			}
		});
	}
	/**
	 * 请求期间收入
	 * @param params
	 * @param receiveDataListener
	 */
	public void getLeaveIncome(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Delivers an ActMainLeaveIncomeBean from "data", tagged GET_LEAVE_INCOME_ACTION. region
		// uses the same URL and code but parses "data" as an array.
		post(params, Constants.GET_LEAVE_INCOME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "获得期间收入结果", responseInfo.result);
				String jsonString = responseInfo.result;
				ActMainLeaveIncomeBean actMainLeaveIncomeBean = new ActMainLeaveIncomeBean();
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					actMainLeaveIncomeBean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), ActMainLeaveIncomeBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// Both callbacks check the listener for null. This request may therefore be sent
				// with a null listener purely for its server-side effect, and the reply is then
				// dropped after parsing.
				if(receiveDataListener!=null){
					receiveDataListener.onReceive(GET_LEAVE_INCOME_ACTION,
							error, msg, actMainLeaveIncomeBean);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if(receiveDataListener!=null){
					receiveDataListener.onFile(GET_LEAVE_INCOME_ACTION,
							"网络不好");
				}
			}
		});
	}
	/**
     * 获得任务卡片
     * @param params
     * @param receiveDataListener
     */
	public void getCardData(RequestParams params,
						final MyReceiveDataListener receiveDataListener) {
		// Delivers an ActMainTaskCardMainBean from "data" on GET_CARD_ACTION. Only the success
		// path checks the listener for null, so callers should pass a non-null listener.
		post(params, Constants.GET_CARD_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "获得任务卡片结果", responseInfo.result);
				String jsonString = responseInfo.result;
				ActMainTaskCardMainBean actMainTaskCardMainBean = new ActMainTaskCardMainBean();
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// Parsed the same way as flashIncome: an empty bean is kept if "data" is
					// missing or is not an object.
					actMainTaskCardMainBean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), ActMainTaskCardMainBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				if(receiveDataListener!=null){
					receiveDataListener.onReceive(GET_CARD_ACTION,
							error, msg, actMainTaskCardMainBean);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_CARD_ACTION, "网络不好");
			}
		});
	}
	
	
	
	/**
	 * First of the handleName-style methods. error and msg are parsed only to fill the first two
	 * arguments, and the raw body goes back with handleName so the receiver can route the reply
	 * and parse the rest itself.
	 */
	public void buytask(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.BUY_TASK_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// Called even after a parse failure, with "" for any field not read. The raw body
				// is passed unchanged, so it may be non-JSON.
				receiveDataListener.onReveive(BUY_TASK_ACTION, error, msg,
						responseInfo.result, handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The failure callback carries only the action code; handleName is not passed on
				// this path.
				receiveDataListener.onFile(BUY_TASK_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for EXCHANGE_WEIXIN_URL, reported on EXCHANGE_WEIXIN_ACTION.
	 */
	public void exchangeWeixin(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.EXCHANGE_WEIXIN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					// Logs the body inside the try, before parsing, so the log appears even when
					// the body is not JSON.
					Constants.print(LOG_TAG,
							"OneYuanMisssionActivity微信红包兑换返回结果", responseInfo.result);
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(EXCHANGE_WEIXIN_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(EXCHANGE_WEIXIN_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Same flow as exchangeWeixin, but against EXCHANGE_MCHPAY_URL and reported on
	 * EXCHANGE_MCHPAY_ACTION.
	 */
	public void getMchpay(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.EXCHANGE_MCHPAY_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					Constants.print(LOG_TAG,
							"getMchpay微信红包兑换返回结果", responseInfo.result);
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(EXCHANGE_MCHPAY_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(EXCHANGE_MCHPAY_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Same flow against EXCHANGE_APIPAY_URL. Its log text matches getMchpay's, so in the logs only
	 * the URL used separates the two, and in the listener only EXCHANGE_APIPAY_ACTION does.
	 */
	public void apiPay(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.EXCHANGE_APIPAY_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					Constants.print(LOG_TAG,
							"getMchpay微信红包兑换返回结果", responseInfo.result);
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(EXCHANGE_APIPAY_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(EXCHANGE_APIPAY_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for GET_EXCHANGE_DETAIL_URL, reported on
	 * GET_EXCHANGE_DETAIL_ACTION.
	 */
	public void getExchangeDetal(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.GET_EXCHANGE_DETAIL_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				// Logs outside and before the try, so every successful transport is logged whether
				// or not the body parses.
				Constants.print(LOG_TAG, "getExchangeDetail返回结果", responseInfo.result);
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(GET_EXCHANGE_DETAIL_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_EXCHANGE_DETAIL_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for GET_EXCHANGE_GOLD_URL, reported on GET_EXCHANGE_GOLD_ACTION.
	 * No body logging.
	 */
	public void getExchangeGold(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.GET_EXCHANGE_GOLD_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(GET_EXCHANGE_GOLD_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_EXCHANGE_GOLD_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Typed list variant: the "data" array is mapped into RejectMission objects and delivered as a
	 * List on REJECT_CARD_LIST_ACTION.
	 */
	public void rejectCardList(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		post(params, Constants.REJECT_CARD_LIST_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				ActRejectTaskCardMainBean actRejectTaskCardMainBean = new ActRejectTaskCardMainBean();
				// Starts as an empty list, so the listener gets an empty List rather than null
				// when getJSONArray throws because "data" is missing or is not an array.
				List<RejectMission> list =new ArrayList<>();
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// The anonymous TypeToken subclass keeps the generic element type that erasure
					// would otherwise drop. Without it, Gson could not know to build RejectMission
					// elements.
					list = GsonUtill.getListObjectFromJSON(jso.getJSONArray("data").toString(), 
							new TypeToken<List<RejectMission>>(){}
							);
					// Logs only after the list was built, so a logged body here always had a
					// parsable "data" array.
					Constants.print(LOG_TAG, "获取拒绝卡片列表返回数据", responseInfo.result);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(REJECT_CARD_LIST_ACTION, error, msg, list);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(REJECT_CARD_LIST_ACTION, "网络不好");
			}
		});
	}
	
	
	
	/**
	 * Shares MY_CARD_LIST_URL and MY_CARD_LIST_ACTION with getMyCardList. This form returns raw
	 * text plus handleName through the Js listener, and the other returns a parsed list through
	 * onReceive.
	 */
	public void cardlist(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener, final String handleName) {
		post(params, Constants.MY_CARD_LIST_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(MY_CARD_LIST_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(MY_CARD_LIST_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Parses the "data" array into ActMyCardListBean items with a TypeToken, as rejectCardList
	 * does, and delivers the List on MY_CARD_LIST_ACTION.
	 */
	public void getMyCardList(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		post(params, Constants.MY_CARD_LIST_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				// Empty default list, delivered when the body is not JSON or "data" is not an
				// array.
				List<ActMyCardListBean> list = new ArrayList<>();
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
					list = GsonUtill.getListObjectFromJSON(jso.getJSONArray("data").toString(), 
							new TypeToken<List<ActMyCardListBean>>(){}
							);
					Constants.print(LOG_TAG, "获取我的卡片列表返回数据", responseInfo.result);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(MY_CARD_LIST_ACTION, error, msg, list);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(MY_CARD_LIST_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for GET_USER_INFO_URL, reported on GET_UER_INFO_ACTION.
	 */
	public void getUserInfo(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener, final String handleName) {
		post(params, Constants.GET_USER_INFO_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(GET_UER_INFO_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_UER_INFO_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for GET_USER_RECORDER_URL, reported on GET_UER_RECORDER_ACTION.
	 */
	public void getUserRcorder(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener, final String handleName) {
		post(params, Constants.GET_USER_RECORDER_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(GET_UER_RECORDER_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_UER_RECORDER_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for GET_USER_EXCHANGES_URL, reported on GET_UER_EXCHAGES_ACTION.
	 */
	public void getUserExchange(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener, final String handleName) {
		post(params, Constants.GET_USER_EXCHANGES_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(GET_UER_EXCHAGES_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_UER_EXCHAGES_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for GET_CURRENT_TIME_URL. The receiver reads the time out of the
	 * forwarded body itself, because only error and msg are extracted here.
	 */
	public void getCurrentTime(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener, final String handleName) {
		post(params, Constants.GET_CURRENT_TIME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(GET_CURRENT_TIME_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_CURRENT_TIME_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for MY_BALANCE_URL, reported on MY_BALANCE_ACTION.
	 */
	public void myBalance(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener, final String handleName) {
		post(params, Constants.MY_BALANCE_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(MY_BALANCE_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(MY_BALANCE_ACTION, "网络不好");
			}
		});
	}
	
	/**
     * 获得累计总收益
     * @param params
     * @param receiveDataListener 回调接口
     * @param handleName 一些handle标志事件
     */
	public void total(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		// Raw-text variant of the total-income request. total_2 posts to the same URL with the
		// same TOTAL_ACTION code but delivers a parsed bean through the other listener type.
		post(params, Constants.TOTAL_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(TOTAL_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(TOTAL_ACTION, "网络不好");
			}
		});
	}
	
	/**
     * 获得累计总收益 2
     * @param params
     * @param receiveDataListener 回调接口
     */
	public void total_2(RequestParams params,
			final MyReceiveDataListener receiveDataListener
			) {
		// Bean variant of total, delivered through MyReceiveDataListener.onReceive on
		// TOTAL_ACTION.
		post(params, Constants.TOTAL_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.print("累计总收益", "total接口返回的结果:", responseInfo.result);
				String error = "";
				String msg = "";
				// Starts null, unlike the beans in most other methods. The listener gets null
				// whenever the body is not JSON or lacks "error" or "msg", because the Gson step
				// below is then skipped.
				ActTotalIncomeTotalBean actTotalIncomeTotalBean = null;
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// Gson maps the entire reply text rather than its "data" object, so the bean's
					// fields are matched against the top-level keys of the response.
					actTotalIncomeTotalBean = GsonUtill.getObejctFromJSON(responseInfo.result, ActTotalIncomeTotalBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(TOTAL_ACTION, error, msg,
						actTotalIncomeTotalBean);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(TOTAL_ACTION, "网络不好");
			}
		});
	}
	
	/**
     * 获得周收益
     * @param params
     * @param receiveDataListener
     * @param handleName
     */
	public void totalseven(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		// Raw-text handleName variant for TOTAL_7_URL on TOTAL_SEVEN_ACTION. totalseven_2 shares
		// both the URL and the code.
		post(params, Constants.TOTAL_7_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(TOTAL_SEVEN_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(TOTAL_SEVEN_ACTION, "网络不好");
			}
		});
	}
	
	/**
     * 获得周收益 2
     * @param params
     * @param receiveDataListener
     */
	public void totalseven_2(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Bean variant of totalseven, delivered through onReceive on TOTAL_SEVEN_ACTION.
		post(params, Constants.TOTAL_7_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				Constants.print("累积总收益",
						"七天收益返回的结果", responseInfo.result);
				// Null by default; it stays null when parsing stops before the Gson call.
				ActTotalIncomeTotalSevBean actTotalIncomeTotalSevBean = null;
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// As in total_2, the whole body is mapped, not just "data", so
					// ActTotalIncomeTotalSevBean is matched against top-level keys.
					actTotalIncomeTotalSevBean= GsonUtill.getObejctFromJSON(responseInfo.result, ActTotalIncomeTotalSevBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(TOTAL_SEVEN_ACTION, error, msg,
						actTotalIncomeTotalSevBean);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(TOTAL_SEVEN_ACTION, "网络不好");
			}
		});
	}
	
	/**
     * 获得个人收益
     * @param params
     * @param receiveDataListener
     * @param handleName
     */
	public void personalIncome(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		// Raw-text handleName variant for PERSONNAL_INCOME_URL on PERSONAL_INCOME_ACTION.
		post(params, Constants.PERSONNAL_INCOME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(PERSONAL_INCOME_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(PERSONAL_INCOME_ACTION, "网络不好");
			}
		});
	}
	
	/**
     * 获得个人收益 2
     * @param params
     * @param receiveDataListener
     */
	public void personalIncome_2(RequestParams params, final MyReceiveDataListener receiveDataListener
			) {
		// Unlike total_2 and totalseven_2, this _2 form builds no bean. It forwards the raw body
		// through onReceive with the same PERSONAL_INCOME_ACTION code as personalIncome.
		post(params, Constants.PERSONNAL_INCOME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				// Logs before parsing, so the body is recorded even when it is not JSON.
				Constants.print("累积总收益",
						"个人收益返回的结果:", responseInfo.result);
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(PERSONAL_INCOME_ACTION, error, msg,
						responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(PERSONAL_INCOME_ACTION, "网络不好");
			}
		});
	}
	
	
	/**
     * 获得今日收益
     * @param params
     * @param receiveDataListener
     * @param handleName
     */
	public void todayIncome(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		// Raw-text handleName variant for TODAY_INCOME_URL on TODAY_INCOME_ACTION.
		post(params, Constants.TODAY_INCOME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(TODAY_INCOME_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(TODAY_INCOME_ACTION, "网络不好");
			}
		});
	}
	
	/**
     * 获得今日收益 2
     * @param params
     * @param receiveDataListener
     */
	public void todayIncome_2(RequestParams params, final MyReceiveDataListener receiveDataListener
			) {
		// Like personalIncome_2: raw body through onReceive on TODAY_INCOME_ACTION, with no bean
		// and no body logging.
		post(params, Constants.TODAY_INCOME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(TODAY_INCOME_ACTION, error, msg,
						responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(TODAY_INCOME_ACTION, "网络不好");
			}
		});
	}
	/**
     * 微信分享
     * @param params
     * @param receiveDataListener
     */
	public void wxShare(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Posts to MISSION_SHARE_URL and forwards the raw body through onReceive on
		// MISSION_SHARE_ACTION, so the receiver extracts any share data itself.
		post(params, Constants.MISSION_SHARE_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// Logs only after error and msg parsed, so non-JSON replies show up only as
					// the generic parse message.
					Constants.print(LOG_TAG, "微信share接口返回的参数", jsonString);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(MISSION_SHARE_ACTION, error, msg,
						responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(MISSION_SHARE_ACTION, "网络不好");
			}
		});
	}
	
	/**
     * 微信分享的回调
     * @param params
     * @param receiveDataListener
     */
	public void shareCallBack(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Status-only call to MISSION_SHARE_CALLBACK_URL, reported on
		// MISSION_SHARE_CALLBACK_ACTION with null data.
		post(params, Constants.MISSION_SHARE_CALLBACK_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(MISSION_SHARE_CALLBACK_ACTION, error, msg,
						null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(MISSION_SHARE_CALLBACK_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * 登录接口
	 * @param params 参数
	 * @param receiveDataListener 回调接口
	 */
	public void checklogin(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Login request. It delivers a CheckBean holding both the UserBean mapped from "data" and
		// the raw body, tagged CHECK_LONGIN_ACTION.
		post(params, Constants.CHECK_LOGIN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "登录返回结果", responseInfo.result);
				String jsonString = responseInfo.result;
				// Empty UserBean default, kept when the body is not JSON or "data" is not an
				// object.
				UserBean checkBean = new UserBean();
				String error = "";
				String msg = "";
				
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");

					checkBean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), UserBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// Built after the try, so it always exists. After a parse failure it pairs the
				// empty UserBean with whatever body text arrived, letting receivers fall back to
				// the raw text.
				CheckBean checkBeans=new CheckBean(checkBean, jsonString);
				receiveDataListener.onReceive(CHECK_LONGIN_ACTION, error, msg, checkBeans);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(CHECK_LONGIN_ACTION, "网络不好");
			}
		});
	}
	/**
     * 登录接口
     * @param params 参数
     * @param receiveDataListener 回调接口
     * @param handleName 用于区分是道事件
     */
	public void checklogin_2(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		// Js-listener form of checklogin, on the same URL and CHECK_LONGIN_ACTION code.
		post(params, Constants.CHECK_LOGIN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "登录返回结果", responseInfo.result);
				String jsonString = responseInfo.result;
				UserBean checkBean = new UserBean();
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					checkBean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), UserBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// Constructed as in checklogin, but the listener below is given
				// responseInfo.result, the raw text, rather than this CheckBean.
				CheckBean checkBeans=new CheckBean(checkBean, jsonString);
				receiveDataListener.onReveive(CHECK_LONGIN_ACTION, error, msg, responseInfo.result, handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(CHECK_LONGIN_ACTION, "网络不好");
			}
		});
	}

	/**
	 * Registration request. Unlike checklogin_2, it hands the listener a CheckBean (parsed
	 * UserBean plus raw body) together with handleName, on REGISTER_ACNTION.
	 */
	public void register(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		post(params, Constants.REGISTER_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "注册返回结果", responseInfo.result);
				String jsonString = responseInfo.result;
				UserBean checkBean = new UserBean();
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					checkBean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), UserBean.class);
				} catch (Exception e) {
					// Uses its own log text, so register parse failures can be told apart from the
					// generic message used elsewhere.
					Constants.log_i(LOG_TAG, "register数据解析异常", "");
					e.printStackTrace();
				}
				CheckBean checkBeans=new CheckBean(checkBean, jsonString);
				receiveDataListener.onReveive(REGISTER_ACNTION, error, msg, checkBeans, handleName);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(REGISTER_ACNTION, "网络不好");
			}
		});
	}

	/**
	 * No parsing at all: error and msg are always passed as empty strings, so the receiver must
	 * read the status from the raw body.
	 */
	public void sendcode(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		post(params, Constants.SEND_CODE_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				receiveDataListener.onReveive(SEND_CODE_ACTION, "", "", responseInfo.result,
						handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(SEND_CODE_ACTION, "网络不好");
			}
		});
	}

	/**
	 * Same as sendcode: no parsing, empty error and msg, raw body with handleName on
	 * CHECK_CODE_ACTION.
	 */
	public void checkcode(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		post(params, Constants.CHECK_CODE_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				receiveDataListener.onReveive(CHECK_CODE_ACTION, "", "", responseInfo.result,
						handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(CHECK_CODE_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Same unparsed pattern as sendcode, against RANDOM_HEADIMG_URL and reported on
	 * RANDOM_HEAD_ACTION.
	 */
	public void randomhead(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		post(params, Constants.RANDOM_HEADIMG_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				receiveDataListener.onReveive(RANDOM_HEAD_ACTION, "", "", responseInfo.result,
						handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(RANDOM_HEAD_ACTION, "网络不好");
			}
		});
	}

	/**
	 * Password reset. It follows register's pattern, delivering a CheckBean with handleName on
	 * RESET_PASSWORD_ACTION, but does not log the body.
	 */
	public void resetpass(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		post(params, Constants.RESET_PASSWORD_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				UserBean checkBean = new UserBean();
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");

					checkBean = GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(),UserBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "resetpass数据解析异常", "");
					e.printStackTrace();
				}
				// Built even when parsing failed, holding the empty UserBean from above and the
				// raw body.
				CheckBean checkBeans=new CheckBean(checkBean, jsonString);
				receiveDataListener.onReveive(RESET_PASSWORD_ACTION, error, msg, checkBeans, handleName);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(RESET_PASSWORD_ACTION, "网络不好");
			}
		});
	}

	/**
	 * Raw-text handleName variant for APP_INFO_URL on APP_INFO_ACTION, with a trace log on each
	 * callback.
	 */
	public void appinfo(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		post(params, Constants.APP_INFO_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(APP_INFO_ACTION, error, msg, responseInfo.result,
						handleName);
				// Runs after the listener returns, so it is reached only if onReveive does not
				// throw.
				Constants.print("appinfo onSuccess", "isokey", "");

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(APP_INFO_ACTION, "网络不好");
				Constants.print("appinfo Failed", "failed", "");
			}
		});
	}
    
	/**
	 * Raw-text handleName variant for MODIFY_URL on MODIFY_ACTION.
	 */
	public void modify(RequestParams params, final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		post(params, Constants.MODIFY_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(MODIFY_ACTION, error, msg, responseInfo.result,
						handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(MODIFY_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for QRCODE_URL on QRCODE_ACTION. The receiver takes any QR data
	 * from the forwarded body.
	 */
	public void qrcode(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.QRCODE_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(QRCODE_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(QRCODE_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for LOGOUT_URL on LOGOUT_ACTION. This method touches no local
	 * session state itself.
	 */
	public void logout(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.LOGOUT_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(LOGOUT_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(LOGOUT_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Js-listener overload of rankList. The two overloads are told apart only by the listener type
	 * and both report RANKLIST_ACTION.
	 */
	public void rankList(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.RANK_LIST_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(RANKLIST_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure passes the library's own message instead of the fixed text used by most
				// methods. The same holds for the other rankList overload and for taskname,
				// taskearn, onceagain, returnflow and incomedetail.
				receiveDataListener.onFile(RANKLIST_ACTION, msg);
			}
		});
	}
	/**
     * 财富排行榜
     * @param params
     * @param receiveDataListener
     */
	public void rankList(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Bean overload of rankList: "data" is turned into an ActRankListMainBean by JsonUtill
		// rather than GsonUtill.
		post(params, Constants.RANK_LIST_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String error = "";
				String msg = "";
				Constants.print(LOG_TAG, "获得财富排行榜结果", responseInfo.result);
				// Empty default so the log and the listener below receive a bean even when parsing
				// stops early.
				ActRankListMainBean actRankListMainBean = new ActRankListMainBean();
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
					actRankListMainBean = JsonUtill.getMainBeanFromJson(jso.getJSONObject("data").toString());
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// Logs the bean that is about to be delivered, which is still the empty default
				// when parsing failed.
				Constants.print(LOG_TAG, "解析得到的ActRankListMainBean", actRankListMainBean.toString());
				receiveDataListener.onReceive(RANKLIST_ACTION, error, msg,
						actRankListMainBean);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(RANKLIST_ACTION, msg);
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for TASK_NAME_URL on TASK_NAME_ACTION; failure forwards the
	 * library message.
	 */
	public void taskname(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.TASK_NAME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(TASK_NAME_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(TASK_NAME_ACTION, msg);
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for TASK_EARN_URL on TASK_EARN_ACTION; failure forwards the
	 * library message.
	 */
	public void taskearn(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.TASK_EARN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(TASK_EARN_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(TASK_EARN_ACTION, msg);
			}
		});
	}
	
	/**
	 * Raw-text handleName variant that posts to ONECE_AGAIN_URL and reports ONCE_AGAIN_ACTION.
	 */
	public void onceagain(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.ONECE_AGAIN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(ONCE_AGAIN_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(ONCE_AGAIN_ACTION, msg);
			}
		});
	}
	
	/**
	 * Raw-text handleName variant reported on MODIFY_PWD_ACTION, with the fixed failure text.
	 */
	public void modifyPwd(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.CHECK_LOGIN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(MODIFY_PWD_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(MODIFY_PWD_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for RETURN_FLOW_URL on RETURN_FLOW_ACTION; failure forwards the
	 * library message.
	 */
	public void returnflow(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,
			final String handleName) {
		post(params, Constants.RETURN_FLOW_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(RETURN_FLOW_ACTION, error, msg,
						responseInfo.result, handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(RETURN_FLOW_ACTION, msg);
			}
		});
	}
	
	/**
	 * Raw-text handleName variant for INCOME_DETAIL_URL on INCOME_DETAIL_ACTION.
	 */
	public void incomedetail(RequestParams params,
			final MyJsReceiveDataListener receiveDataListener,final String handleName) {
		post(params, Constants.INCOME_DETAIL_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String error = "";
				String msg = "";
				try {
					// Logs the ResponseInfo wrapper through its toString rather than its result
					// field, inside the try before parsing.
					Constants.print(LOG_TAG, "incomedetail返回结果", responseInfo.toString());
					JSONObject jso = new JSONObject(responseInfo.result);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReveive(INCOME_DETAIL_ACTION, error, msg,
						responseInfo.result,handleName);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(INCOME_DETAIL_ACTION, msg);
			}
		});
	}
	
	/**
     * 添加休闲时间
     * @param params
     * @param receiveDataListener
     */
	public void addfreetime(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Posts to ADD_FREE_TIME_URL and forwards the raw body through onReceive on
		// ADD_FREE_TIME_ACTION.
		post(params, Constants.ADD_FREE_TIME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(ADD_FREE_TIME_ACTION, error, msg,
						responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(ADD_FREE_TIME_ACTION, "网络不好");
			}
		});
	}
	
	/**
	 * 请求期间收入
	 * @param params
	 * @param receiveDataListener
	 */
	public void region(RequestParams params,
			final MyReceiveDataListener receiveDataListener) {
		// Same URL and action code as getLeaveIncome, but reads "data" as an array of
		// ActMainIncomeBean.Message and delivers a List. A receiver of GET_LEAVE_INCOME_ACTION
		// must check the payload type to know which method replied.
		post(params, Constants.GET_LEAVE_INCOME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Constants.log_i(LOG_TAG, "region返回结果", responseInfo.result);
				String jsonString = responseInfo.result;
				String error = "";
				String msg = "";
				// Empty default list, delivered when the body is not JSON or "data" is not an
				// array, so the receiver never gets null from this method.
				List<ActMainIncomeBean.Message> list = new ArrayList<>();
				try {
					JSONObject jso = new JSONObject(jsonString);
					error = jso.getString("error");
					msg = jso.getString("msg");
					// The TypeToken carries the nested element type Message through erasure so
					// Gson builds typed elements rather than generic maps.
					list = GsonUtill.getListObjectFromJSON(jso.getJSONArray("data").toString(),
							  new TypeToken<List<ActMainIncomeBean.Message>>() {
							  }
							  );
					
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(GET_LEAVE_INCOME_ACTION,
						error, msg, list);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Unlike getLeaveIncome, there is no listener null check here, so this method
				// needs a non-null listener on both paths.
				receiveDataListener.onFile(GET_LEAVE_INCOME_ACTION,
						"网络不好");
			}
		});
	}
}
