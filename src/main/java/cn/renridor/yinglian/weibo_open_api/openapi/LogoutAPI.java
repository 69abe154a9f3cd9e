package cn.renridor.yinglian.weibo_open_api.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * This class encapsulates the API for removing authorization.
 * <p/>
 */
public class LogoutAPI extends AbsOpenAPI {

    // url of remove authorization interface.
    private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";
    /**
     * Construct one instance of LogoutAPI.
     *
     * @param context     context to be used for building request.
     * @param appKey      application key.
     * @param accessToken access token.
     */
    public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * Logout the current access token. <br/>
     * It is asynchronous.
     *
     * @param listener callback listener defined by developer.
     */
    public void logout(RequestListener listener) {
        // Only the app key goes into the parameters here.
        WeiboParameters params = new WeiboParameters(mAppKey);
        // Sends a POST to the revoke endpoint and returns at once. The outcome arrives through the
        // listener.
        requestAsync(REVOKE_OAUTH_URL, params, "POST", listener);
    }

}
