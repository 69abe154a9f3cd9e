package cn.renridor.yinglian.utils;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * json与对象之间的转换（Gson，字段名即json的键）
 */
public class GsonUtill {

    /** 图片字段（如 WXShareBean 的 shaBitmap）不来自json，不参与转换 */
    private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> cla) {
            return cla == Bitmap.class;
        }
    }).create();

    /**
     * json转对象；json格式不对时抛出 JsonSyntaxException，json为null时返回null
     */
    public static <T> T getObejctFromJSON(String json, Class<T> cla) {
        return gson.fromJson(json, cla);
    }

    /**
     * json转集合，如 new TypeToken&lt;List&lt;XxxBean&gt;&gt;(){}
     */
    public static <T> T getListObjectFromJSON(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    /**
     * 对象转json，值为null的字段不输出
     */
    public static String setObjectToJSON(Object object) {
        return gson.toJson(object);
    }
}
