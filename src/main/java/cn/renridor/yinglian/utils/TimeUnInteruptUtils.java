/*
 * Turns a do-not-disturb hour range into a set of push tags and sends it to JPush. The constructor
 * builds nine hourly tags, with "test_" in front when Config.ONLINE is false. setUnInterupt checks
 * the range and stores the Context that setNoDisrupt later uses, so it is the entry point.
 * setNoDisrupt drops the tags inside the range, adds the plain group tag and replaces the device's
 * tags.
 */
package cn.renridor.yinglian.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.renridor.yinglian.config.Config;
import cn.renridor.yinglian.constants.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * 按免打扰时间段设置极光推送标签
 *
 */
public class TimeUnInteruptUtils {
    private Timer timer;
    private Context ctx;
    private int end_time;
    private int start_time;
    private String LOG_TAG = "时间utils";
    private String head = "";
    private static String PUSH_GRUOP = "Send";//普通的用户标签

    private int currentHour;

    List<String> sets = new ArrayList<String>();
    public TimeUnInteruptUtils(){
        init();
    }
    //初始化23点到7点的时间点标签
    public void init() {
        // Clearing first means calling init again rebuilds the nine tags without duplicating them.
        sets.clear();
        if(Config.ONLINE){
            head = "";
        }else{
            head = "test_";
        }
        String send23 = head+PUSH_GRUOP+"23";//第一个时间点为23开头
        String send0 = head+PUSH_GRUOP+"0";
        String send1 = head+PUSH_GRUOP+"1";
        String send2 = head+PUSH_GRUOP+"2";
        String send3 = head+PUSH_GRUOP+"3";
        String send4 = head+PUSH_GRUOP+"4";
        String send5 = head+PUSH_GRUOP+"5";
        String send6 = head+PUSH_GRUOP+"6";
        String send7 = head+PUSH_GRUOP+"7";


        // Index k holds the tag for hour k-1, and index 0 holds hour 23; setNoDisrupt depends on
        // this order.
        sets.add(send23);//23-0;第一个时间点为23开头
        sets.add(send0);//0-1;
        sets.add(send1);//1-2;
        sets.add(send2);
        sets.add(send3);
        sets.add(send4);
        sets.add(send5);
        sets.add(send6);
        sets.add(send7);
    }
    /**
     *
     * @param start_time 静默开始时间
     * @param end_time 静默结束时间
     * @param context
     * @return
     */
    public boolean setUnInterupt(int start_time,int end_time,Context context){
        this.ctx = context;
        // A start of 23 may end at any hour except 23. Other starts need start < end and an end
        // that is not 23.
        if (start_time == 23) {
            if (start_time == end_time){
                //不可能出现的组合
                return false;
            }
        } else {
            if (start_time == end_time  || (start_time > end_time) || end_time==23) {
                //不可能出现的组合
                return false;
            }
        }
        return setNoDisrupt(start_time, end_time);
    }

    /**
     * 设置免打扰，就是按照时间点的一个获取
     * @param start_time
     * @param end_time
     */
    private boolean setNoDisrupt(int start_time, int end_time) {



        int SET_START;
        if (start_time == 23) {
            // Maps an hour to its list index: 23 becomes 0, every other hour becomes hour + 1.
            SET_START = 0;
        } else {
            SET_START = start_time + 1;
        }

        int SET_END;
        if (end_time == 23) {
            SET_END = 0;
        } else {
            SET_END = end_time + 1;

        }

        //当起始时间点与结束时间点不相等时，设置标签
        if (SET_START != SET_END && SET_START <= SET_END) {
            // Example: start 23, end 7 gives indexes 0..7, so the tags for hours 23 and 0-6 are
            // dropped and only hour 7's tag plus the plain tag remain; a range lying wholly after
            // 7 drops nothing.
            final Set<String> finalSets = new HashSet<String>();
            for (int i = 0; i < sets.size(); i++) {
                //时间段内的标签不添加
                if (i >= SET_START && i < SET_END) {

                } else {//添加时间段外的标签
                    finalSets.add(sets.get(i));
                }
            }
            //再添加普通的标签
            finalSets.add(head+PUSH_GRUOP);
            setJPushTags(ctx.getApplicationContext(), finalSets,"这是起始时间在0点到8点的时间");
            return true;
        }
        return false;
    }
    /**
     * 设置免打扰的推送标签
     * @param applicationContext
     * @param sets
     * @param msg   回调时打印的提示字符串
     */
    private void setJPushTags(Context applicationContext, Set<String> sets,final String msg) {
        // JPush replaces the device's whole tag set with this one and reports back asynchronously;
        // the callback only logs the code, message and tags.
        JPushInterface.setTags(applicationContext, sets, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Constants.print(msg, "极光推送设置标签的回调:", "返回码 i:" + i + ";返回的字符串 s：" + s + ";返回的sets集合:"+set);
            }
        });
    }
}
