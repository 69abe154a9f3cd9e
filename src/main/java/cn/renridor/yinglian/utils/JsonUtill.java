/*
 * Hand-parses the ranking-list response into an ActRankListMainBean with org.json, passing the
 * RankList array and the NearMe user object to GsonUtill for mapping. NearMe.userInfo may be the
 * number 0, meaning no personal rank, or an object; the code tells the two apart by trying getInt
 * first.
 */
package cn.renridor.yinglian.utils;

import cn.renridor.yinglian.domain.ActRankListMainBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动解析方法,针对特殊的json进行解析
 *
 */
public class JsonUtill {




    /**
     * 从Json中获取排行榜的bean装置
     * @param json
     * @return
     */
    public static ActRankListMainBean getMainBeanFromJson(String json ) {
        ActRankListMainBean bean = null;



        /**
         * 顺序，时间，排行榜，个人信息数据，最后一页
         */
        if (json == null ){
            return null;
        }else{
            bean = new ActRankListMainBean();
        }

        // A missing or mistyped times, PageEnd or RankList key throws JSONException, which is
        // caught below, so the bean comes back with only the fields set before the failure.
        try{
            JSONObject jsonObject = new JSONObject(json);
            String time = jsonObject.getString("times");
            int pageEnd = jsonObject.getInt("PageEnd");

            bean.setTimes(time);
            bean.setPageEnd(pageEnd);

            //---------------------------------------------
            JSONArray rankjsons = jsonObject.getJSONArray("RankList");
            List<ActRankListMainBean.UserInfo> rankUsers = GsonUtill.getListObjectFromJSON(rankjsons.toString(), new TypeToken<List<ActRankListMainBean.UserInfo>>() {
            });
            bean.setRankList(rankUsers);

            //------------------------------------------------
            // userInfo 为 0 表示没有个人排名信息，否则按对象解析
            boolean isUserNull = true;
            // When userInfo is an object, getInt throws and the catch leaves isUserNull true; only
            // a numeric 0 sets it false and skips the personal entry. If NearMe itself is missing,
            // the getJSONObject below throws into the outer catch.
            try {
                JSONObject user = jsonObject.getJSONObject("NearMe");
                int useInfos = user.getInt("userInfo");
                if (useInfos == 0) {
                    isUserNull = false;
                } else {
                    isUserNull = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isUserNull) {
                JSONObject nearMe = jsonObject.getJSONObject("NearMe");
                JSONObject userInfo = nearMe.getJSONObject("userInfo");

                ActRankListMainBean.UserInfo myUserInfo = GsonUtill.getObejctFromJSON(userInfo.toString(), ActRankListMainBean.UserInfo.class);

                // NearMe is an inner class and needs an enclosing instance; a separate new
                // ActRankListMainBean serves that role and is not the returned bean.
                ActRankListMainBean.NearMe nearMeBean = new ActRankListMainBean().new NearMe();
                nearMeBean.setUserInfo(myUserInfo);

                bean.setNearMe(nearMeBean);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        return bean;
    }
}
