package cn.renridor.yinglian.weibo_open_api.models;

import org.json.JSONObject;

/**
 * This class describes group tags included in one user.
 * <p/>
 */
public class GroupTag {

    /**
     * tag value
     */
    public String tag;

    // /////////////////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////// parse methods
    // ////////////////////////////////

    /**
     * Construct one group tags instance from json object.
     *
     * @param jsonObject object to be parsed
     * @return null if jsonObject is null, otherwise a new instance
     * @see {@link org.json.JSONObject}
     */
    public static GroupTag parse(JSONObject jsonObject) {
        // Null input gives null rather than an empty instance, so callers must check the result.
        if (null == jsonObject) {
            return null;
        }

        GroupTag groupTag = new GroupTag();

        return groupTag;
    }

}
