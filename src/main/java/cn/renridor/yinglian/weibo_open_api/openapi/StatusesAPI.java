package cn.renridor.yinglian.weibo_open_api.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * This class encapsulates the statuses API: post a status, post one with a picture url, repost.
 */
public class StatusesAPI extends AbsOpenAPI {

    private static final String SERVER_URL_PRIX = API_SERVER + "/statuses";

    /**
     * @param context     context to be used for building request.
     * @param appKey      application key.
     * @param accessToken access token string.
     */
    public StatusesAPI(Context context, String appKey, String accessToken) {
        super(context, appKey, tokenOf(accessToken));
    }

    private static Oauth2AccessToken tokenOf(String accessToken) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(accessToken);
        return token;
    }

    /**
     * Posts a text status.
     *
     * @param content status text.
     * @param lat     latitude, may be null.
     * @param lon     longitude, may be null.
     */
    public void update(String content, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildUpdateParams(content, lat, lon);
        requestAsync(SERVER_URL_PRIX + "/update.json", params, HTTPMETHOD_POST, listener);
    }

    /**
     * Posts a status with a picture given by url (or by an uploaded picture id).
     *
     * @param status   status text.
     * @param imageUrl picture url, may be null.
     * @param pic_id   uploaded picture ids, may be null.
     * @param lat      latitude, may be null.
     * @param lon      longitude, may be null.
     */
    public void uploadUrlText(String status, String imageUrl, String pic_id, String lat, String lon,
                              RequestListener listener) {
        WeiboParameters params = buildUpdateParams(status, lat, lon);
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("url", imageUrl);
        }
        if (!TextUtils.isEmpty(pic_id)) {
            params.put("pic_id", pic_id);
        }
        requestAsync(SERVER_URL_PRIX + "/upload_url_text.json", params, HTTPMETHOD_POST, listener);
    }

    /**
     * Reposts a status; params carry its "id".
     */
    public void repost(WeiboParameters params, RequestListener listener) {
        requestAsync(SERVER_URL_PRIX + "/repost.json", params, HTTPMETHOD_POST, listener);
    }

    private WeiboParameters buildUpdateParams(String content, String lat, String lon) {
        WeiboParameters params = new WeiboParameters(mAppKey);
        params.put("status", content);
        if (!TextUtils.isEmpty(lon)) {
            params.put("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        return params;
    }
}
