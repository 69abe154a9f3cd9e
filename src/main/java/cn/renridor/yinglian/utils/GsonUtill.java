/*
 * Thin static wrappers over one shared Gson instance, converting JSON to an object, JSON to a
 * generic collection, and an object to JSON.
 */
package cn.renridor.yinglian.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * json与对象之间的转换（Gson，字段名即json的键）
 */
public class GsonUtill {

    private static final Gson gson = new Gson();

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
        // The TypeToken subclass carries the full generic type, which a Class object loses to
        // erasure, so the elements of a List<Bean> come back as Bean.
        return gson.fromJson(json, typeToken.getType());
    }

    /**
     * 对象转json，值为null的字段不输出
     */
    public static String setObjectToJSON(Object object) {
        return gson.toJson(object);
    }
}
