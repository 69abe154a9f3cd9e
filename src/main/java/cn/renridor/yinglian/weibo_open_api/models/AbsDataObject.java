/*
 * Parses a JSON string by building a JSONObject and passing it to parse(JSONObject), which returns
 * null here and is meant to be overridden.
 */
package cn.renridor.yinglian.weibo_open_api.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an abstract data object.
 * <p/>
 */
public class AbsDataObject implements IParseable {

    @Override
    public Object parse(String jsonString) {
        // initialization.
        Object instance = null;

        // parse action.
        if (!TextUtils.isEmpty(jsonString)) {
            // A null or empty string, or malformed JSON, returns null; the JSONException is
            // printed, not thrown.
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                instance = parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        return null;
    }

}
