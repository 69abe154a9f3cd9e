/*
 * Wraps the 1.7 server endpoints for share options, vitality values, energy rewards, final
 * rewards, and task upload, detail, prepare and share requests. Each public method sends the
 * caller's parameters to one Constants1_7 URL through the inherited post or comitMutiParams helper
 * and returns immediately; the result arrives later through the caller's MyReceiveDataListener.
 * When a reply arrives, its JSON error and msg fields become the code and message, and onReceive
 * gets an action code naming the request plus a payload. When the request itself fails, onFile
 * gets the action code and a fixed message. Calls share no state besides the log tag.
 */
package cn.renridor.yinglian.network;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_7;
import cn.renridor.yinglian.domain.ShareMessageBean;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.listener.UpLoadListener;
import cn.renridor.yinglian.utils.GsonUtill;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetWorkUtill1_7 extends BaseNetworkUtill {
    private String LOG_TAG = "NetWorkUtill1_7";
    /**获得分享可选信息的Action*/
    public static final int GET_SHERE_MESSAGE_ACTION = 7000;
    /**获得活力值的action*/
    public static final int GET_ENERGY_VALUE_ACTION = 7010;
    /**获得能量值奖励的action*/
    public static final int GFT_ENERGY_REWARD_ACTION = 7011;
    /**领取最终奖励的action*/
    public static final int RECEIVE_REWARD_ACTION = 7012;
    /**
     * Action code reported for uploadTask's result, on success and on failure.
     */
    public static final int RECEIVE_REWARD_UPLOAD = 7013;
    /**领取时间为零的最终奖励的action */
    public static final int RECEIVE_REWARD_TIME_DOWN = 7014;
    public static final int RECEIVE_REWARD_TIME_DOWN_SUCCEED = 7015;
    public static final int RECEIVE_REWARD_UPLOAD_DETAIL=7016;
    public static final int REFUSE_TASK_ACTION=7017;
    public static final int RECEIVE_REWARD_UPLOAD_DETAIL_TASK=7018;

    /**
     * Action code that prepareTask reports, on success and on failure.
     */
    public static final int RECEIVE_REWARD_UPLOAD_PREPARE=7019;
    /**
     * 获得动态分享信息
     * @param requestParams
     * @param receiveDataListener
     */
    public void getShareMessage(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        // The anonymous callback below runs once the request completes; which of its two methods
        // runs depends on whether a reply arrived.
        post(requestParams, Constants1_7.GET_SHERE_MESSAGE_URL, new RequestCallBack<String>() {
            // Starts as an empty list and is replaced only after every earlier parse step
            // succeeds, so a malformed reply still hands the listener an empty, non-null list.
            List list = new ArrayList();
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "获得分享可选信息返回结果",responseInfo.result);


                // code and msg default to empty strings; reads stop at the first missing key, so a
                // reply with error but no msg yields the real code and an empty msg.
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";

                try {
                    JSONObject jso = new JSONObject(jsonString);

                    // org.json's getString throws JSONException when the key is absent, jumping to
                    // the catch and skipping every later read.
                    code = jso.getString("error");
                    msg = jso.getString("msg");

                    Constants.log_i(LOG_TAG, "获得分享可选信息 msg",msg);

                    JSONArray dataJson = jso.getJSONArray("data");

                    // Gson maps each element of the data array to a ShareMessageBean; the
                    // anonymous TypeToken keeps the element type available at runtime.
                    list = GsonUtill.getListObjectFromJSON(dataJson.toString(),new TypeToken<List<ShareMessageBean>>() {
                    });

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }

                // Reached whether or not parsing succeeded, so listeners must check code
                // themselves; malformed JSON never reaches onFile.
                receiveDataListener.onReceive(GET_SHERE_MESSAGE_ACTION,code,msg,list);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // The HttpException and its message are dropped; the listener only learns which
                // action failed.
                receiveDataListener.onFile(GET_SHERE_MESSAGE_ACTION,"网络不好");
            }
        });
    }


    /**
     * 获得活力值
     * @param requestParams
     * @param receiveDataListener
     */
    public void getVitalityValue(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        // Follows the same parse-then-report steps as getShareMessage, but forwards the raw
        // response text as the payload instead of a parsed object.
        post(requestParams, Constants1_7.GET_ENEERGY_INCOME_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";

                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }

                // Passes responseInfo.result even when parsing failed, so the listener can still
                // inspect the text the server sent.
                receiveDataListener.onReceive(GET_ENERGY_VALUE_ACTION,code,msg,responseInfo.result);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(GET_ENERGY_VALUE_ACTION,"网络不好");
            }
        });
    }

    /**
     * 获得活力值奖励
     * @param requestParams
     * @param receiveDataListener
     */
    public void getEnergyRewards(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        // Same pattern as getVitalityValue against the energy-reward URL, reported under
        // GFT_ENERGY_REWARD_ACTION.
        post(requestParams, Constants1_7.GET_ENERGY_REWARD_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                try {
                    JSONObject jso = new JSONObject(jsonString);
                    code = jso.getString("error");
                    msg = jso.getString("msg");
                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }
                // The payload is the whole raw reply, not just its data field.
                receiveDataListener.onReceive(GFT_ENERGY_REWARD_ACTION,code,msg,responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(GFT_ENERGY_REWARD_ACTION,"网络不好");
            }
        });
    }

    /**
     * 领取最终奖励
     * @param requestParams
     * @param receiveDataListener
     */

    public void receiveRewards(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        // Same pattern against the final-reward URL; the listener receives the raw reply under
        // RECEIVE_REWARD_ACTION.
        post(requestParams, Constants1_7.RECEIVE_REWARD_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                try {
                    JSONObject jso = new JSONObject(jsonString);
                    code = jso.getString("error");
                    msg = jso.getString("msg");
                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }
                receiveDataListener.onReceive(RECEIVE_REWARD_ACTION,code,msg,responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(RECEIVE_REWARD_ACTION,"网络不好");
            }
        });
    }




    /**
     * 提交图片
     * @param requestParams
     * @param receiveDataListener
     */
    public void uploadTask(com.loopj.android.http.RequestParams requestParams, final MyReceiveDataListener receiveDataListener) {
        // Uses a loopj RequestParams and the multipart helper comitMutiParams instead of the
        // xUtils post used elsewhere here; the target URL is the last argument.
        comitMutiParams(requestParams, new UpLoadListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                String code = "";
                String msg = "";

                try {
                    JSONObject jso = new JSONObject(result);

                    code = jso.getString("error");
                    msg = jso.getString("msg");

                    Constants.log_i(LOG_TAG, "上传头像返回结果 msg",msg);

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }
                // Only code and msg reach the listener; null is sent as the payload, so any data
                // in the reply is available only in the log below.
                receiveDataListener.onReceive(RECEIVE_REWARD_UPLOAD,code,msg,null);
                Constants.log_i("LOG_TAG", "上传任务 result = ", result);
            }

            @Override
            public void onFialure() {
                // The upload listener's failure method carries no error details, so only the
                // action and fixed text are forwarded.
                receiveDataListener.onFile(RECEIVE_REWARD_UPLOAD, "网络不好");
            }
        }, Constants1_7.UPLOAD_TASK_URL);
    }

    /**
     * 查看上传任务的详情
     * @param requestParams
     * @param receiveDataListener
     */
    public void taskDetail(RequestParams requestParams, final MyReceiveDataListener receiveDataListener, final int type) {
        // Success is reported under the caller-supplied type, so one listener can tell apart
        // several detail requests made for different screens.
        post(requestParams, Constants1_7.UPLOAD_TASK_DETAIL_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                String data ="";
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");
                    // data is read as a string; the listener receives the data field's text and
                    // must parse it further itself.
                    data = jso.getString("data");
                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常", "");
                    e.printStackTrace();
                }
                Constants.log_i("taskDetail", "taskDetail", jsonString);

                // Called after the catch, so a parse failure still delivers whatever fields were
                // read before it, with the rest left empty.
                receiveDataListener.onReceive(type, code, msg, data);

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                receiveDataListener.onFile(RECEIVE_REWARD_UPLOAD_DETAIL,"网络不好");
            }
        });
    }


    /**
     * 准备提交任务
     * @param requestParams
     * @param receiveDataListener
     */
    public void prepareTask(RequestParams requestParams, final MyReceiveDataListener receiveDataListener) {
        // Posts to the prepare URL; the reply's data field goes to the listener as a string under
        // RECEIVE_REWARD_UPLOAD_PREPARE.
        post(requestParams, Constants1_7.UPLOAD_TASK_PREPARETASK, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                String data ="";
                // Logs the full raw reply before parsing, so it is visible even when parsing later
                // fails.
                Constants.log_i("Constants1_7", "Constants1_7", jsonString);
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");
                    // If data is absent, code and msg are already set and data stays empty.
                    data = jso.getString("data");
                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常", "");
                    e.printStackTrace();
                }
                receiveDataListener.onReceive(RECEIVE_REWARD_UPLOAD_PREPARE, code, msg, data);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                receiveDataListener.onFile(RECEIVE_REWARD_UPLOAD_PREPARE,"网络不好");
            }
        });
    }



    /**
     * 请求分享接口，结果以 tag 回调
     * @param requestParams
     * @param receiveDataListener
     */
    public void countDown(RequestParams requestParams, final MyReceiveDataListener receiveDataListener, final int tag) {
        // Posts to the share URL and reports both outcomes under the caller's tag; for example,
        // passing RECEIVE_REWARD_TIME_DOWN delivers success and failure as action 7014.
        post(requestParams, Constants1_7.UPLOAD_TASK_SHARE, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                String data ="";

                Constants.log_i("Constants1_7", "Constants1_7", jsonString);
                try {
                    JSONObject jso = new JSONObject(jsonString);
                    code = jso.getString("error");
                    msg = jso.getString("msg");
                    data = jso.getString("data");
                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常", "");
                    e.printStackTrace();
                }

                // The data field is forwarded as a string, empty if it was missing or the reply
                // failed to parse.
                receiveDataListener.onReceive(tag, code, msg, data);
            }




            @Override
            public void onFailure(HttpException error, String msg) {
                // Unlike taskDetail, failure also uses the caller's tag, so the caller matches
                // both outcomes on a single value.
                receiveDataListener.onFile(tag, "网络不好");
            }
        });

    }


}
