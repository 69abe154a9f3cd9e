package cn.renridor.yinglian.weibo_open_api.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Base class of the open API wrappers: keeps the app key and access token, and sends requests
 * through AsyncWeiboRunner.
 */
public abstract class AbsOpenAPI {

    /** Base url of the open API. */
    protected static final String API_SERVER = "https://api.weibo.com/2";
    /** POST request. */
    protected static final String HTTPMETHOD_POST = "POST";

    protected Context mContext;
    protected String mAppKey;
    protected Oauth2AccessToken mAccessToken;

    /**
     * @param context     context to be used for building request.
     * @param appKey      application key.
     * @param accessToken access token.
     */
    public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    /**
     * Sends the request asynchronously; the outcome arrives through the listener. The access
     * token is added to the parameters unless they already carry one.
     */
    protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        if (params.get("access_token") == null && mAccessToken != null
                && !TextUtils.isEmpty(mAccessToken.getToken())) {
            params.put("access_token", mAccessToken.getToken());
        }
        new AsyncWeiboRunner(mContext).requestAsync(url, params, httpMethod, listener);
    }
}
