/*
 * Contract for models built either from raw JSON text or from a parsed JSONObject.
 */
package cn.renridor.yinglian.weibo_open_api.openapi.models;

import org.json.JSONObject;

public interface IParseable {
    public Object parse(String jsonString);
    public Object parse(JSONObject jsonObject);
}
