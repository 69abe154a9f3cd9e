package cn.renridor.yinglian.weibo_open_api.models;

import org.json.JSONObject;

/**
 * This is a interface, which defines the standard of parse methods.
 * <p/>
 */
public interface IParseable {

    /**
     * Parse method for json string.
     */
    public Object parse(String jsonString);

    /**
     * Parse method for json object.
     */
    public Object parse(JSONObject jsonObject);

}
