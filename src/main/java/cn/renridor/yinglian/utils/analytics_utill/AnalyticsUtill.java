/*
 * Records user events as rows in a local database and later sends all stored rows to the analytics
 * endpoint in one batch. onEvent saves one row per call with a count of 1, the application's
 * current time and, when a user is given, that user's id. uploadRecode reads the stored rows,
 * converts them through ConvertUtill, serializes them with Gson and posts them under the "data"
 * parameter. Rows are deleted by id only after the server answers with code "0".
 */
package cn.renridor.yinglian.utils.analytics_utill;

import android.content.Context;

import cn.renridor.yinglian.application.MyApplication;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants2_0;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.entity.AnalyTicsBean;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill2_0;

import com.google.gson.Gson;

import java.util.List;

/**
 * 统计用户事件的工具类
 * 原理：使用数据库保存
 */

public class AnalyticsUtill {
    private static String LOG_TAG="AnalyticsUtill";


    public static void onEvent(Context context, UserBean userBean, String eventId){
        AnalyTicsBean analyTicsBean=new AnalyTicsBean();
        // The time is kept as the string form of MyApplication.currentTime; ConvertUtill later
        // parses it as a long, so it must stay numeric.
        analyTicsBean.setTime(MyApplication.currentTime+"");
        // With a null userBean the userId is left unset, so the event is stored without a user.
        if(userBean!=null){
            analyTicsBean.setUserId(userBean.getUid());
        }
        analyTicsBean.setEventCount(1);
        analyTicsBean.setEventId(eventId);
        DbHelper.getInstance(context).save(analyTicsBean);
    }

    /**
     * 上传本地保存的统计事件，上传成功后删除本地记录
     */
    public static void uploadRecode(final Context context){
        GetParamsUtill paramsUtill=new GetParamsUtill(Constants2_0.ANALYTICS_URL);
        String jsonStr=getUploadJsonStr(context);
        Constants.print(LOG_TAG,"要上传的事件统计字符串",jsonStr);
        // getUploadJsonStr returns null when no rows are stored, so no request is sent then.
        if(jsonStr!=null){
            // The rows of this upload: rows saved while it is under way wait for the next one.
            final List<AnalyTicsBean> uploaded = DbHelper.getInstance(context).search(AnalyTicsBean.class);
            paramsUtill.add("data",getUploadJsonStr(context));
            new NetWorkUtill2_0().analyTics(paramsUtill.getParams(), new MyReceiveDataListener() {
                @Override
                public void onReceive(int action, String code, String msg, Object data) {
                    // Only code "0" counts as success, and then the uploaded rows are deleted. Any
                    // other code, or onFile, keeps the rows for the next upload.
                    if(code.equals("0")){
                        Constants.print(LOG_TAG,"上传统计事件成功,本地存储的统计事件将会被删除");
                        // Rows are deleted one id at a time, and only those read before the
                        // request was sent.
                        for (AnalyTicsBean bean : uploaded) {
                            DbHelper.getInstance(context).deleteCriteria(AnalyTicsBean.class, "id", bean.getId() + "");
                        }
                    }
                }

                @Override
                public void onFile(int action, Object data) {
                    Constants.print(LOG_TAG,"上传统计事件失败");
                }
            });
            Constants.print(LOG_TAG,"执行统计url",paramsUtill.getApandParams());
        }
    }


    /**
     * 获取数据库的数据-》返回上传网络的字符串
     */
    private static String getUploadJsonStr(Context context){
        List<AnalyTicsBean> list= DbHelper.getInstance(context).search(AnalyTicsBean.class);
        // Returns null rather than an empty JSON array, so callers test for null to skip the
        // upload.
        if(list==null||list.size()==0){
            return null;
        }
        String jsonStr=new Gson().toJson(ConvertUtill.getNetBeanFromDataBean(list));
        return jsonStr;
    }
}
