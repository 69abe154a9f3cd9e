/*
 * Base activity for sharing to Sina Weibo and for preparing share content for the QQ Zone, WeChat
 * and WeChat Moments platforms. shareWeb stores the bean, listener and optional Weibo id, then
 * tries to refresh a saved token. If no token was ever granted, or the refresh fails, it falls
 * back to SSO authorization through standardSSo. Either path ends in sendOneWeiBo or repostOneWb,
 * which report the outcome to shareListener. onActivityResult must forward the SSO result to
 * ssoHandler, and the prepare methods only fill the controller's share media and return the
 * platform to share to.
 */
package cn.renridor.yinglian.base;

import android.content.Intent;
import android.os.Bundle;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.domain.WXShareBean;
import cn.renridor.yinglian.helper.AccessTokenKeeper;
import cn.renridor.yinglian.listener.ShareListener;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.weibo_open_api.openapi.StatusesAPI;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.net.openapi.RefreshTokenApi;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;

/**
 * 分享接口类，子类用于可以用 UMSocialService mController = UMServiceFactory.getUMSocialService(WBConstants.SHARE_CLIENT_CONFIG);
 * 初始化mController，并使用prepareXxx对分享内容进行包装，修改WXShareBean
 * bean的内容记得修改此类的preareXxx方法同步更新（也就是用wxshareBean更新）
 */
public class BaseShareActivity extends BaseActivity {

    /**
     * Set by shareWeb and read later by sendOneWeiBo and repostOneWb from async callbacks, so it
     * must be set before any authorization or refresh completes.
     */
    private WXShareBean shareBean;

    private Oauth2AccessToken mAccessToken;
    private ShareListener shareListener;

    /**
     * A non-empty value turns the share into a repost of that Weibo id. Empty or null posts a new
     * status.
     */
    private String wb_id;

    /**
     * Kept as a field so onActivityResult can pass the SSO result back to the same handler.
     */
    private SsoHandler ssoHandler;

    /**
     * A Weibo exception during authorization is reported to shareListener as a failure.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {
            shareListener.onCancel();
        }

        @Override
        public void onWeiboException(WeiboException arg0) {
            shareListener.onFail();
        }

        @Override
        public void onComplete(Bundle values) {
            // The bundle from the SDK is parsed into a token. Its validity decides between saving
            // and posting, or only logging the returned code.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            if (mAccessToken.isSessionValid()) {
                SettingBean settingBean = getSetting();
                // Recording "1" in settings is what makes the next shareWeb try a token refresh
                // instead of a full SSO login.
                settingBean.setIsWeiBoToken("1");
                saveSetting(settingBean);

                if (!StringUtill.isEmpty(wb_id)) {
                    repostOneWb(mAccessToken.getToken());
                } else {
                    sendOneWeiBo(mAccessToken.getToken());

                }
                // The token is saved so that later refreshes can read its refresh token through
                // AccessTokenKeeper.
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);
                Constants.print(LOG_TAG, "授权成功");
            } else {
                // 当您注册的应用程序签名不正确时，就会收到Code，请确保签名正确
                String code = values.getString("code");
                // On an invalid session, only the code is logged and shareListener receives no
                // callback.
                Constants.print(LOG_TAG, "授权失败", code);
            }
        }
    }

    public void shareWeb(WXShareBean bean, final ShareListener shareListener) {
        shareWeb(bean, shareListener, null);
    }

    public void shareWeb(WXShareBean bean, final ShareListener shareListener, final String wbId) {
        wb_id = wbId;
        this.shareBean = bean;
        this.shareListener = shareListener;

        // The flag is set only by AuthListener after a successful authorization, so any other
        // value goes straight to SSO.
        if (getSetting().getIsWeiBoToken().equals("1")) {
            Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(BaseShareActivity.this);
            RefreshTokenApi.create(getApplicationContext()).refreshToken(
                    Constants.SINA_APPID, oauth2AccessToken.getRefreshToken(),
                    new RequestListener() {
                        @Override
                        public void onWeiboException(WeiboException e) {
                            Constants.print(LOG_TAG, "刷新token异常", e.toString());
                            // A failed refresh falls back to a full SSO login with the same stored
                            // bean and listener.
                            standardSSo();
                        }

                        @Override
                        public void onComplete(String response) {
                            Constants.print(LOG_TAG, "刷新token成功");
                            try {
                                JSONObject jso = new JSONObject(response);
                                String refreshToken = jso.getString("refresh_token");
                                String access_token = jso.getString("access_token");
                                long expires_in = jso.getLong("expires_in");
                                Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(BaseShareActivity.this.getApplicationContext());
                                oauth2AccessToken.setRefreshToken(refreshToken);
                                oauth2AccessToken.setToken(access_token);
                                // expires_in is in seconds and is turned into an absolute time in
                                // milliseconds. For example, 3600 gives now plus 3,600,000 ms.
                                oauth2AccessToken.setExpiresTime(System.currentTimeMillis() + expires_in * 1000);
                                AccessTokenKeeper.writeAccessToken(BaseShareActivity.this.getApplicationContext(), oauth2AccessToken);
                                if (!StringUtill.isEmpty(wbId)) {
                                    repostOneWb(access_token);
                                } else {
                                    sendOneWeiBo(access_token);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A response without the expected fields, or any error while
                                // saving, also falls back to SSO.
                                standardSSo();
                            }
                        }
                    }
            );
        } else {
            Constants.print(LOG_TAG, "还没有授权");
            standardSSo();
        }
    }

    /**
     * 标准sso授权的通道
     */
    public void standardSSo() {
        AuthInfo authInfo = new AuthInfo(BaseShareActivity.this, Constants.SINA_APPID,
                Constants.SINA_REDIRECT, null);
        ssoHandler = new SsoHandler(BaseShareActivity.this, authInfo);
        // A new AuthListener reports cancel and exception straight to shareListener. On success it
        // posts or reposts with the new token.
        ssoHandler.authorize(new AuthListener());
    }

    /**
     * 把结果交给 SSO 授权回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        super.onActivityResult(requestCode, resultCode, data);

        if (ssoHandler != null) {
            // Without this forwarding the SSO flow, which returns through an activity result,
            // would never reach AuthListener.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 发送自己的微博
     */
    private void sendOneWeiBo(String access_token) {
        StatusesAPI statusesAPI = new StatusesAPI(this, Constants.SINA_APPID, access_token);
        final String content = shareBean.data.abs;
        String imgUrl = shareBean.data.icon;
        // With no icon URL only text is posted. Otherwise uploadUrlText attaches the image by its
        // URL.
        if (StringUtill.isEmpty(imgUrl)) {
            statusesAPI.update(content, null, null, new RequestListener() {

                @Override
                public void onComplete(String s) {
                    Constants.print(LOG_TAG, "自发微博成功", s);
                    // Callbacks arrive from the SDK's request, so shareListener must be able to
                    // handle being called after shareWeb has returned.
                    shareListener.onSuccess();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    shareListener.onFail();

                    Constants.print(LOG_TAG, "自发微博异常", e.toString() + "---->>" + e.getMessage());
                }
            });
        } else {
            statusesAPI.uploadUrlText(content, imgUrl, null, null, null, new RequestListener() {
                @Override
                public void onComplete(String s) {
                    Constants.print(LOG_TAG, "自发微博成功", s);
                    shareListener.onSuccess();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    shareListener.onFail();
                    Constants.print(LOG_TAG, "自发微博异常", e.toString() + "---->>" + e.getMessage());
                }
            });
        }
    }

    /**
     * 转发他人的微博
     */
    private void repostOneWb(String access_token) {
        StatusesAPI statusesAPI = new StatusesAPI(this, Constants.SINA_APPID, access_token);
        final String abs = shareBean.data.abs;
        String icon = shareBean.data.icon;
        // An empty wb_id sends no request and makes no shareListener callback.
        if (!StringUtill.isEmpty(wb_id)) {
            // The repost request carries only the token and the Weibo id, so the bean's text and
            // icon are not part of it.
            final WeiboParameters parameters = new WeiboParameters(Constants.SINA_APPID);
            parameters.put("access_token", access_token);
            parameters.put("id", wb_id);
            statusesAPI.repost(parameters, new RequestListener() {

                @Override
                public void onComplete(String s) {
                    Constants.print(LOG_TAG, "转发微博成功", s);
                    shareListener.onSuccess();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    shareListener.onFail();
                    Constants.print(LOG_TAG, "自发微博异常", e.toString() + "---->>" + e.getMessage());
                }
            });
        }
    }

    /**
     * 分享到qq空间
     */
    public SHARE_MEDIA prepareQQZone(WXShareBean shareBean, final UMSocialService mController) {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareBean.data.abs);
        qzone.setTargetUrl(shareBean.data.url);
        qzone.setTitle(shareBean.data.mname);
        // UMImage is built from the icon URL, and the title comes from mname.
        qzone.setShareImage(new UMImage(this, shareBean.data.icon));
        mController.setShareMedia(qzone);
        return SHARE_MEDIA.QZONE;
    }


    public void getBitMap(String url) {


    }

    /**
     * 初始化朋友圈的分享内容
     */
    public SHARE_MEDIA prepareTimeLine(WXShareBean shareBean, UMSocialService mController) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareBean.data.abs);
        circleMedia.setTitle(shareBean.data.mname);
        // A bitmap already held in the bean is preferred, and the icon URL is used only when there
        // is none.
        if (shareBean.data.shaBitmap != null) {
            circleMedia.setShareImage(new UMImage(this, shareBean.data.shaBitmap));
        } else {
            circleMedia.setShareImage(new UMImage(this, shareBean.data.icon));
        }

        circleMedia.setTargetUrl(shareBean.data.url);
        mController.setShareMedia(circleMedia);
        // Logs the whole share payload before returning the Moments platform.
        Constants.print(LOG_TAG, "prepareTimeLine要分享到朋友圈的数据", shareBean.data.toString());
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    /**
     * 准备分享到微信
     *
     * @return
     */
    public SHARE_MEDIA prepareWx(WXShareBean shareBean, UMSocialService mController) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareBean.data.abs);
        weixinContent.setTitle(shareBean.data.mname);
        weixinContent.setTargetUrl(shareBean.data.url);
        // Unlike prepareTimeLine, this always uses the icon URL and ignores shaBitmap.
        weixinContent.setShareImage(new UMImage(this, shareBean.data.icon));
        mController.setShareMedia(weixinContent);
        return SHARE_MEDIA.WEIXIN;
    }
}
