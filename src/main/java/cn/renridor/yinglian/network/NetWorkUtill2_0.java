/*
 * Wraps the 2.0 server endpoints for invite data, invite income, home categories, home polling,
 * analytics, server time and a sync request. Each method sends the caller's parameters with the
 * inherited post helper. Its callback reads the reply's error and msg fields into code and
 * message, then calls onReceive with that method's action code and a payload. The payload is a
 * Gson-built bean, a Gson-built list, or the data field as a string, depending on the method.
 * Parse errors are logged and swallowed, so onReceive still runs with default values; only a
 * failed request reaches onFile, with a fixed message.
 */
package cn.renridor.yinglian.network;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants2_0;
import cn.renridor.yinglian.domain.ActInviteIncomeItemBean;
import cn.renridor.yinglian.domain.ActInviteMainBean;
import cn.renridor.yinglian.domain.ActMainCatBean;
import cn.renridor.yinglian.entity.ActMainCacheMainBean;
import cn.renridor.yinglian.entity.Tags;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.log.Logger;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetWorkUtill2_0 extends BaseNetworkUtill {
    private String LOG_TAG = "NetWorkUtill2_0";
    /**
     * 邀请页面请求数据的Action
     */
    public static final int GET_INVITE_DATA_ACTION = 201;
    /**
     * Action codes are passed back to the listener so one MyReceiveDataListener can route results
     * from several of these requests.
     */
    public static final int GET_CAT_ACTION = 202;
    public static final int DO_TASK_PULL_ACTION = 203;
    public static final int ANALYTICS_ACTION = 204;
    public static final int CURRENT_TIME_ACTION = 205;
    public static final int GET_INVITE_INCOME_ACTION = 206;
    public static final int TONGBU_ACTION = 207;
    public static final int GET_INVITE_DATA_ACTION2 = 206;
    /*
    * 获取邀请页面的数据
    * */
    public void getInviteData(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        // Posts to the invite-data URL; the reply's data object becomes an ActInviteMainBean.
        post(requestParams, Constants2_0.GET_INVITE_DATA_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "获取邀请页面的数据返回结果",responseInfo.result);


                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                // Created up front so the listener receives a non-null, empty bean if the reply
                // cannot be parsed.
                ActInviteMainBean dataBean = new ActInviteMainBean();
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");

                    Constants.log_i(LOG_TAG, "获取邀请页面的数据 msg",msg);

                    // getJSONObject throws if data is missing or not an object, leaving the empty
                    // bean in place.
                    JSONObject dataJson = jso.getJSONObject("data");

                    // Gson maps the data object's fields onto ActInviteMainBean and replaces the
                    // placeholder.
                    dataBean = GsonUtill.getObejctFromJSON(dataJson.toString(),ActInviteMainBean.class);

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }

                // Runs after the catch, so listeners must check code rather than rely on onFile
                // for bad replies.
                receiveDataListener.onReceive(GET_INVITE_DATA_ACTION,code,msg,dataBean);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(GET_INVITE_DATA_ACTION,"网络不好");
            }
        });
    }
    /**
     * Uses the same URL, parsing and bean as getInviteData and differs only in the action code it
     * reports on success and failure.
     */
    public void getInviteData2(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        post(requestParams, Constants2_0.GET_INVITE_DATA_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "获取邀请页面的数据返回结果",responseInfo.result);


                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                ActInviteMainBean dataBean = new ActInviteMainBean();
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");

                    Constants.log_i(LOG_TAG, "获取邀请页面的数据 msg",msg);

                    JSONObject dataJson = jso.getJSONObject("data");

                    dataBean = GsonUtill.getObejctFromJSON(dataJson.toString(), ActInviteMainBean.class);

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }

                receiveDataListener.onReceive(GET_INVITE_DATA_ACTION2,code,msg,dataBean);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(GET_INVITE_DATA_ACTION2, "网络不好");
            }
        });
    }

    /**
     * Fetches the home category list and hands it to the listener as a List of ActMainCatBean.
     */
    public void getCat(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        post(requestParams, Constants2_0.GET_CAT_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "获取首页类别返回结果",responseInfo.result);
                Logger.json(responseInfo.reasonPhrase);

                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                // A typed empty list is the fallback payload when the reply cannot be parsed.
                List<ActMainCatBean> list = new ArrayList<ActMainCatBean>();
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");

                    Constants.log_i(LOG_TAG, "获取首页类别 msg",msg);

                    JSONArray dataJson = jso.getJSONArray("data");

                    // The anonymous TypeToken lets Gson build ActMainCatBean elements instead of
                    // generic maps.
                    list = GsonUtill.getListObjectFromJSON(dataJson.toString(), new TypeToken<List<ActMainCatBean>>() {
                    });

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }

                // The list may be empty either because the server sent no categories or because
                // parsing failed; code tells them apart only if it was read.
                receiveDataListener.onReceive(GET_CAT_ACTION,code,msg,list);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(GET_CAT_ACTION,"网络不好");
            }
        });
    }

    //执行主页轮询信息
    public void doTaskPull(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        // Posts to a URL held in Constants rather than Constants2_0; the reply's data field goes
        // to the listener as a string.
        post(requestParams, Constants.DO_TASK_PULL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "执行主页轮询信息", responseInfo.result);
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                String data = "";
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");
                    // Read as text, so the listener receives the data field's string form and must
                    // parse it further.
                    data = jso.getString("data");
                    Constants.log_i(LOG_TAG, "执行主页轮询信息 msg", jsonString);

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常", "");
                    e.printStackTrace();
                }
                // code, msg and data keep their empty defaults for any field not reached before a
                // parse error.
                receiveDataListener.onReceive(DO_TASK_PULL_ACTION, code, msg, data);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(DO_TASK_PULL_ACTION, "网络不好");
            }
        });
    }
    //执行统计API
    public void analyTics(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        // Sends an analytics request; the reply's data field is forwarded as a string under
        // ANALYTICS_ACTION.
        post(requestParams, Constants2_0.ANALYTICS_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "执行统计返回结果", responseInfo.result);
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                String data = "";
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");
                    // If data is missing, code and msg are already set and only data stays empty.
                    data=jso.getString("data");
                    Constants.log_i(LOG_TAG, "执行主页轮询信息 msg", jsonString);

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常", "");
                    e.printStackTrace();
                }
                // Reported after the catch, so a malformed reply still produces an onReceive call.
                receiveDataListener.onReceive(ANALYTICS_ACTION, code, msg, data);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(ANALYTICS_ACTION, "网络不好");
            }
        });
    }

    /**
     * Asks the server for its current time; the data field is forwarded as a string, leaving
     * conversion to the listener.
     */
    public void getCurrentTime(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        post(requestParams, Constants2_0.CURRENT_TIME_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "获取当前时间返回结果",responseInfo.result);
                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                String data = "";
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");
                    // A missing data key leaves data empty, so listeners should not parse it as a
                    // time without checking.
                    data = jso.getString("data");
                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常", "");
                    e.printStackTrace();
                }

                // Success is reported under CURRENT_TIME_ACTION with the raw data string.
                receiveDataListener.onReceive(CURRENT_TIME_ACTION,code,msg,data);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(CURRENT_TIME_ACTION,"网络不好");
            }
        });
    }

    /**
     * 获取邀请收益的数据
     * @param requestParams
     * @param receiveDataListener
     */
    public void getInviteIncomeData(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        // Fetches the invite income entries and delivers them as a List of
        // ActInviteIncomeItemBean.
        post(requestParams, Constants2_0.GET_INCOME_DETAIL_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "获取邀请收益返回结果",responseInfo.result);


                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                // The empty list is the fallback payload when the reply or its data array cannot
                // be parsed.
                List<ActInviteIncomeItemBean> dataList = new ArrayList<ActInviteIncomeItemBean>();
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");

                    JSONArray dataJson = jso.getJSONArray("data");

                    // Gson builds one ActInviteIncomeItemBean per element of the data array.
                    dataList = GsonUtill.getListObjectFromJSON(dataJson.toString(), new TypeToken<List<ActInviteIncomeItemBean>>(){});

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }

                // The listener gets the parsed list, or the empty fallback, under
                // GET_INVITE_INCOME_ACTION.
                receiveDataListener.onReceive(GET_INVITE_INCOME_ACTION,code,msg,dataList);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                receiveDataListener.onFile(GET_INVITE_INCOME_ACTION,"网络不好");
            }
        });
    }
    /**
     * Sends a sync request, parses the data object into an ActMainCacheMainBean and numbers its
     * tags before delivery.
     */
    public void tongbu(RequestParams requestParams, final MyReceiveDataListener receiveDataListener){
        post(requestParams, Constants2_0.TONGBU_URL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Constants.log_i(LOG_TAG, "同步返回结果",responseInfo.result);


                String jsonString = responseInfo.result;
                String code = "";
                String msg = "";
                // A fresh bean is the fallback when parsing fails before Gson runs.
                ActMainCacheMainBean bean = new ActMainCacheMainBean();
                try {
                    JSONObject jso = new JSONObject(jsonString);

                    code = jso.getString("error");
                    msg = jso.getString("msg");
                    JSONObject dataJson = jso.getJSONObject("data");
                    bean = GsonUtill.getObejctFromJSON(dataJson.toString(), ActMainCacheMainBean.class);

                    // If the bean has no tags list, numbering is skipped and the bean is delivered
                    // as parsed.
                    List<Tags> list = bean.getTags();
                    if(list != null){
                        // Each tag's position is its index as a string; with three tags they get
                        // "0", "1" and "2", matching their order in the reply.
                        for(int i = 0;i < list.size();i ++){
                            list.get(i).setPos(i+"");
                        }
                    }

                } catch (Exception e) {
                    Constants.log_i(LOG_TAG, "数据解析异常","");
                    e.printStackTrace();
                }

                // Delivers the bean however far parsing got: empty if the reply failed early,
                // otherwise filled and numbered.
                receiveDataListener.onReceive(TONGBU_ACTION,code,msg,bean);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Only a failed request lands here; the listener gets TONGBU_ACTION and the fixed
                // message.
                receiveDataListener.onFile(TONGBU_ACTION,"网络不好");
            }
        });
    }


}
