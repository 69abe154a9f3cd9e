/*
 * Wraps the server calls for profile, sign-in, app update, QR card, quiet-hours and
 * verification-code features, and turns each JSON reply into a callback on a listener tagged with
 * one of the action constants. Most methods send through the inherited post with a URL from
 * Constants1_6. The avatar upload goes through comitMutiParams, and the two captcha methods build
 * their own AsyncHttpClient. Each success handler reads the "error" and "msg" strings, maps a
 * payload where there is one, and calls the listener even when parsing failed. Transport failures
 * go to onFile with the same action code, and no field of this class changes between calls.
 */
package cn.renridor.yinglian.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.domain.ActEveryDaySinMainBean;
import cn.renridor.yinglian.domain.ActMainUpdateBean;
import cn.renridor.yinglian.domain.ActPersonInfoBean;
import cn.renridor.yinglian.domain.ActShowFreeBean;
import cn.renridor.yinglian.domain.ActSignIncomeBean;
import cn.renridor.yinglian.domain.SafeCodeBean;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.listener.UpLoadListener;
import cn.renridor.yinglian.utils.GsonUtill;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 封装1.6 网络请求接口相关的方法
 */
public class NetWorkUtill1_6 extends BaseNetworkUtill{
	/**
	 * Tag passed to every Constants.log_i call here, so the logged replies of all these requests
	 * can be filtered together.
	 */
	private static final String LOG_TAG = "NetWorkUtill1_6";
	/** 获取用户信息*/
	public static final int GET_PERSON_INFO_ACTION = 1021;
	/** 修改用户的昵称*/
	public static final int MODI_NIKNAME_ACTION = 1022;
	/**获得领取签到历史记录*/
	public static final int GET_SIN_HISTORY_ACTION = 1023;
	/**签到*/
	public static final int SIN_ACTION = 1024;
	/**获得用户的二维码名片*/
	public static final int GET_TWO_DIMENSIONAL_PIC_ACTION = 1025;
	/**修改用户的头像*/
	public static final int UPLOAD_TX_ACTION = 1020;
	/**获得应用更新信息*/
	public static final int APP_UPDATE_ACTION = 1025;
	/** 获得验证码*/
	public static final int GET_VARIFY_PIC_ACTION = 2039;
	/** 签到收益*/
	public static final int SIGN_INCOME_ACTION = 2036;
	/** 获取免打扰时间段*/
	public static final int SHOW_FREE_TIME_ACTION = 2038;
	/** 验证验证码*/
	public static final int VARIFY_NUMBER_ACTION = 2040;
	
	

	/** 获得应用更新信息 */
	public void appinfo(RequestParams params, final MyReceiveDataListener receiveDataListener) {
		// The reply is expected to be a JSON object whose "error" and "msg" strings become code
		// and msg and whose "data" object is mapped to ActMainUpdateBean by GsonUtill.
		post(params, Constants1_6.APP_UPDATE_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "获得应用更新信息返回结果", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				// Starts as an empty bean, not null, so a reply that lacks "data" still reaches
				// the listener with a non-null object; e.g. {"error":"1","msg":"x"} gives code
				// "1", msg "x" and this empty bean, because getJSONObject("data") throws only
				// after both strings were read.
				ActMainUpdateBean  bean = new ActMainUpdateBean();
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					bean = (ActMainUpdateBean) GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), ActMainUpdateBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// Sits after the try block, so the listener is called on every successful HTTP
				// reply, parsed or not; callers have to check code rather than assume the bean was
				// filled.
				receiveDataListener.onReceive(APP_UPDATE_ACTION, code, msg, bean);
				Constants.print("appinfo"+" onSuccess", "isokey", "");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// onFile gets only the action code and a fixed text; the library's HttpException
				// and its msg are not passed on.
				receiveDataListener.onFile(APP_UPDATE_ACTION, "网络不好");
				Constants.print("appinfo"+" Failed", "failed", "");
			}
		});
	}
	/** 获得用户的二维码名片 */
	public void getTwoDimensionalPic(RequestParams params, final MyReceiveDataListener receiveDataListener) {
		// Same code and msg parsing as the other handlers, but no bean is built for this reply.
		post(params, Constants1_6.GET_TWO_DIMENSIONAL_PIC_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "获得用户的二维码名片返回结果", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					Constants.log_i(LOG_TAG, "签到 msg", msg);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// The whole ResponseInfo object is handed on as the payload, leaving the listener
				// to read the result text itself.
				receiveDataListener.onReceive(GET_TWO_DIMENSIONAL_PIC_ACTION, code, msg, response);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_TWO_DIMENSIONAL_PIC_ACTION, "网络不好");
			}
		});
	}

	/** 签到 */
	public void sin(RequestParams params, final MyReceiveDataListener receiveDataListener) {
		// Sign-in sends only the given params and reports its outcome through code and msg.
		post(params, Constants1_6.SIN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "签到返回结果", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					Constants.log_i(LOG_TAG, "签到 msg", msg);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// No payload is returned for sign-in; a parse failure leaves code and msg as empty
				// strings.
				receiveDataListener.onReceive(SIN_ACTION, code, msg, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(SIN_ACTION, "网络不好");
			}
		});
	}

	/**获得领取签到历史记录*/
	public void getSinHistory(RequestParams params, final MyReceiveDataListener receiveDataListener) {
		post(params, Constants1_6.GET_SIN_HISTORY_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "获得签到日历返回结果", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				// Starts as an empty bean so the listener never gets null here, even when "data"
				// is missing or malformed.
				ActEveryDaySinMainBean  bean = new ActEveryDaySinMainBean();
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					Constants.log_i(LOG_TAG, "获得签到日历 msg", msg);
					bean = (ActEveryDaySinMainBean) GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), ActEveryDaySinMainBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// Called whether or not mapping succeeded, with GET_SIN_HISTORY_ACTION as the tag.
				receiveDataListener.onReceive(GET_SIN_HISTORY_ACTION, code, msg, bean);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_SIN_HISTORY_ACTION, "网络不好");
			}
		});
	}
	
	/**修改用户头像 */
	public void uploadTx(com.loopj.android.http.RequestParams params, final MyReceiveDataListener receiveDataListener) {
		// Avatar upload takes the loopj RequestParams type and goes through comitMutiParams with
		// an UpLoadListener instead of the inherited post, with the URL passed as the last
		// argument.
		comitMutiParams(params, new UpLoadListener() {
			// onStart is left empty, so the caller is told nothing when the upload begins.
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				Constants.log_i(LOG_TAG, "上传头像返回结果", result);
				String jsonString = result;
				String code = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					Constants.log_i(LOG_TAG, "上传头像返回结果 msg", msg);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// As with sign-in, the upload result carries no payload, only code and msg.
				receiveDataListener.onReceive(UPLOAD_TX_ACTION, code, msg, null);
			}

			// onFialure takes no arguments, so the caller only learns that the upload failed,
			// under UPLOAD_TX_ACTION.
			@Override
			public void onFialure() {
				receiveDataListener.onFile(UPLOAD_TX_ACTION, "网络不好");
			}
		}, Constants1_6.UPLOAD_TX_URL);
	}
	
	/** 修改用户的昵称 */
	public void modiNickName(RequestParams params, final MyReceiveDataListener receiveDataListener) {
		// Nickname change follows the sign-in pattern: code and msg only, a null payload, tagged
		// MODI_NIKNAME_ACTION.
		post(params, Constants1_6.MODI_NICK_NAME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "上传头像返回结果", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					Constants.log_i(LOG_TAG, "上传头像返回结果 msg", msg);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(MODI_NIKNAME_ACTION, code, msg, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(MODI_NIKNAME_ACTION, "网络不好");
			}
		});
	}
	
	/**获取用户信息*/
	public void getPsersonInfo(RequestParams params, final MyReceiveDataListener receiveDataListener) {
		post(params, Constants1_6.GET_PERSON_INFO_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "获取用户信息结果", response.result);
				String jsonString = response.result;
				// Empty bean rather than null, so a reply whose "data" cannot be mapped still
				// yields a non-null ActPersonInfoBean with default fields.
				ActPersonInfoBean bean = new ActPersonInfoBean();
				String code = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					// Only the "data" object is mapped; if "error" or "msg" is missing, getString
					// throws first and the default bean is kept.
					bean = (ActPersonInfoBean) GsonUtill.getObejctFromJSON(
							jso.getJSONObject("data").toString(),
							ActPersonInfoBean.class);
					
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(GET_PERSON_INFO_ACTION, code, msg, bean);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(GET_PERSON_INFO_ACTION, "网络不好");
			}
		});
	}
	/**签到收益*/
	public void signIncome(RequestParams params, final MyReceiveDataListener receiveDataListener) {
		post(params, Constants1_6.SIGN_INCOME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "签到收益================================================", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				// Starts as null, unlike the handlers above, so the listener receives null
				// whenever parsing stops early.
				ActSignIncomeBean actSignIncomeBean = null;
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					// The whole reply text, not its "data" object, is mapped to ActSignIncomeBean,
					// so the bean's fields match the top-level keys; if "error" or "msg" is
					// missing this line is skipped and null is passed on.
					actSignIncomeBean = GsonUtill.getObejctFromJSON(
							jsonString,
							ActSignIncomeBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(SIGN_INCOME_ACTION, code, msg, actSignIncomeBean);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(SIGN_INCOME_ACTION, "网络不好");
			}
		});
	}
	/**获取免打扰时间段*/
	public void showfreetime(RequestParams params, final MyReceiveDataListener receiveDataListener) {
		post(params, Constants1_6.SHOW_FREE_TIME_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "获取免打扰时间段================================================", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				// Starts as null, so a reply missing "error" or "msg" reaches the listener with a
				// null payload.
				ActShowFreeBean actShowFreeBean = null;
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					// The entire reply text is mapped, as in signIncome, rather than only its
					// "data" object.
					actShowFreeBean = GsonUtill.getObejctFromJSON(jsonString, ActShowFreeBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(SHOW_FREE_TIME_ACTION, code, msg, actShowFreeBean);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				receiveDataListener.onFile(SHOW_FREE_TIME_ACTION, "网络不好");
			}
		});
	}
	
	/** 获得验证码 */
	public void getVarifyPic(com.loopj.android.http.RequestParams requestParams, final MyReceiveDataListener receiveDataListener) {
		// A new AsyncHttpClient is created for each call instead of the inherited post, and the
		// response arrives as raw bytes.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Constants1_6.GET_VARIFY_PIC_URL, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				Bitmap bm = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
				// new String(byte[]) decodes the body with the platform default charset; the text
				// is then parsed as JSON with "error", "msg" and a "data" object mapped to
				// SafeCodeBean.
				String result = new String(binaryData);
				Constants.log_i(LOG_TAG, "获取验证码数据回结果", result);
				String jsonString = result;
				String code = "";
				String msg = "";
				// Empty bean rather than null, so the listener gets a SafeCodeBean even when
				// mapping fails.
				SafeCodeBean bean = new SafeCodeBean() ;
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
					bean = (SafeCodeBean) GsonUtill.getObejctFromJSON(jso.getJSONObject("data").toString(), SafeCodeBean.class);
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				receiveDataListener.onReceive(GET_VARIFY_PIC_ACTION, code, msg, bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				// Failure reports an empty message here, unlike the "网络不好" text used by most other
				// methods.
				receiveDataListener.onFile(GET_VARIFY_PIC_ACTION, "");
			}
		});
	}
	
	/** 获得验证码图片 */
	public void getVarifyBitmap(String url,final MyReceiveDataListener receiveDataListener) {
		// Issues a GET to whatever full URL the caller supplies, with no params and none of the
		// Constants1_6 addresses.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
				// image, and that null is then passed on as the payload.
				Bitmap bm = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
				// Uses action 0 with empty code and msg, so the listener has to recognise this
				// reply from context rather than from an action constant.
				receiveDataListener.onReceive(0, "", "", bm);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				// Failure is likewise reported under action 0.
				receiveDataListener.onFile(0, "网络不好");
			}
		});
	}
	
	/** 验证验证码 */
	public void varifyNumer(RequestParams requestParams, final MyReceiveDataListener receiveDataListener) {
		// Posts to VARIFY_NUMBER_URL and parses only code and msg; no bean is mapped.
		post(requestParams, Constants1_6.VARIFY_NUMBER_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "验证验证码返回结果", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// The raw reply text is passed as the payload alongside the parsed code and msg,
				// so the listener can read any further fields itself.
				receiveDataListener.onReceive(VARIFY_NUMBER_ACTION, code, msg, response.result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure again reports an empty message rather than a text.
				receiveDataListener.onFile(VARIFY_NUMBER_ACTION, "");
			}
		});
	}
	
	/** 验证验证码 */
	public void varifyNumer_2(RequestParams requestParams, final MyJsReceiveDataListener receiveDataListener, final String handlename) {
		// Same request and parsing as varifyNumer, but results go to
		// MyJsReceiveDataListener.onReveive along with handlename, which is passed back unchanged.
		post(requestParams, Constants1_6.VARIFY_NUMBER_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Constants.log_i(LOG_TAG, "验证验证码返回结果", response.result);
				String jsonString = response.result;
				String code = "";
				String msg = "";
				try {
					JSONObject jso = new JSONObject(jsonString);
					code = jso.getString("error");
					msg = jso.getString("msg");
				} catch (Exception e) {
					Constants.log_i(LOG_TAG, "数据解析异常", "");
					e.printStackTrace();
				}
				// The raw reply text and handlename are handed over together with
				// VARIFY_NUMBER_ACTION.
				receiveDataListener.onReveive(VARIFY_NUMBER_ACTION, code, msg, response.result,handlename);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// The failure path calls onFile without handlename, so on failure the receiver
				// gets only the action code and an empty message.
				receiveDataListener.onFile(VARIFY_NUMBER_ACTION, "");
			};
		});
	}
}
