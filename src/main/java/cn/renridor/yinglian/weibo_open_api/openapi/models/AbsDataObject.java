/*
 * Base parser for the open-API models: parse(String) turns text into a JSONObject and hands it to
 * parse(JSONObject), which subclasses override and which returns null here.
 */
package cn.renridor.yinglian.weibo_open_api.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AbsDataObject implements IParseable {
    
    @Override
    public Object parse(String jsonText) {
        Object obj = null;
        
        // Null or empty text skips parsing and yields null; malformed JSON prints its stack trace
        // and also yields null.
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                obj = this.parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return obj;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        return null;
    }

}
