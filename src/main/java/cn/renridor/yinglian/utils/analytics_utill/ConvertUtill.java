/*
 * Maps analytics database rows one to one, in the same order, onto network beans whose fields are
 * all strings. The two private helpers match a row to a network bean by event id and user id,
 * treating two null user ids as equal.
 */
package cn.renridor.yinglian.utils.analytics_utill;

import cn.renridor.yinglian.entity.AnalyTicsBean;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtill {


    /**
     * 将数据库实体的结果转成成网络实体的结果
     */
    public static List<NetAlalyticsBean> getNetBeanFromDataBean(List<AnalyTicsBean> analyTicsBeans) {

        List<NetAlalyticsBean> netAlalyticsBeans=new ArrayList<>();

        for(AnalyTicsBean analyTicsBean:analyTicsBeans){
            NetAlalyticsBean netAlalyticsBean=new NetAlalyticsBean();
            netAlalyticsBean.setEventId(analyTicsBean.getEventId());
            netAlalyticsBean.setUid(analyTicsBean.getUserId());
            String time=analyTicsBean.getTime();
            // 毫秒转换为秒
            long newTime=Long.valueOf(time)/1000;
            netAlalyticsBean.setTime(newTime+"");
            netAlalyticsBean.setNum(analyTicsBean.getEventCount()+"");
            netAlalyticsBeans.add(netAlalyticsBean);
        }

        return netAlalyticsBeans;
    }

    /**
     * Returns the index of the first entry with the same event id whose uid also matches the row's
     * user id, or -1 when none matches.
     */
    private static int getIndexAsEventId(AnalyTicsBean analyTicsBean,List<NetAlalyticsBean> list){
        String tempUid=null;
        for(int i=0;i<list.size();i++){
            if(list.get(i).getEventId().equals(analyTicsBean.getEventId())){
                tempUid=list.get(i).getUid();

                if(isStrEqual(analyTicsBean.getUserId(), tempUid)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Equal when both strings are null or both are non-null and equal; exactly one null gives
     * false.
     */
    private static boolean isStrEqual(String str1,String str2){
        if((str1==null&&str2==null)||
                (str1!=null&&str2!=null&&str1.equals(str2))){
            return true;
        }
        return false;
    }
}
