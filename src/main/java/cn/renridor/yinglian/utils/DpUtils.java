/*
 * Converts dp to pixels by delegating to DensityUtil, and builds the list of push time-slot tag
 * names.
 */
package cn.renridor.yinglian.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * dp 转换和推送时间段标签
 */
public class DpUtils {

    public static int convertDpToPixelInt(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * 推送的时间段标签，同 TimeUnInteruptUtils：head 本身和 head+"23"、head+"0" 到 head+"7"
     */
    public static List<String> getTagsList(String head) {
        // The list always has ten tags in this order: head "t" gives t, t23, t0 through t7.
        List<String> tags = new ArrayList<String>();
        tags.add(head);
        tags.add(head + "23");
        for (int i = 0; i <= 7; i++) {
            tags.add(head + i);
        }
        return tags;
    }
}
