/*
 * Holds a request coming from a web page: a callbackId, a JsData payload and a StoreObj of stored
 * account and page data. JsData and StoreObj are non-static inner classes, so creating either one
 * needs a JsToAndroidData instance.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class JsToAndroidData
{
    //这个是对h5请求单独做解析
    public String callbackId;
    public JsData data;
    /**
     * Separate from data.storeObject below. The two StoreObj fields are not linked, so a value set
     * in one is not seen through the other.
     */
    public StoreObj storeObject;
    public class JsData
    {
        public String htmlPageName;//跳转的页面名字
        public String RequestType;//请求类型
        public String PhoneNumber;//手机号
        public String code;
        /**
         * PhoneNumber and PhoneNum are distinct fields, so a reader must use whichever one the
         * sender filled.
         */
        public String PhoneNum;
        public String popMethod;
        public String uid;
        public String token;
        public String urlString;//地址
        public String flag;//页面跳转后内部调转到 哪里;
        public String isCode;//页面跳转控制的
        public String IdentifyCode;
        public String cardId;
        public String date;
        public String type;
        public String section;

		public String SystemVersion;//安卓的版本更新时用到的信息
		public String newVersion;
		public String downloadUrl;
		public String msid;
		public String id;
		public String page;

        /**
         * label and dnd are independent fields, and nothing here keeps them in step.
         */
        public String label;//实际代表的是 是否免打扰的意思
        public String storeName;
        public String handleName;


        public String UUid;
        public String pushUserId;//这个就是HTTP请求中的pushUserId
        public String pushChannelId;//这个就是HTTP请求中的pushChannelId
        public String deviceType;
        /**
         * A list of Integers here, whereas TaskDetailBean keeps its setSharingWay as a single
         * String.
         */
        public List<Integer> setSharingWay;//分享方式
        public String strUrl;//跳转地址
        public StoreObj storeObject;//账号信息
        public String username;//用户名
        public String Password;
        public String account;//提现账号
        public String aliaccount;//支付宝账号(提现使用)
		public String dnd;//是否免打扰

        public String phoneType;
        public String limite;
    }
    public class StoreObj
    {
        // 登陆用到的信息
        public String UserName;//用户名
        public String msid;//用户id 个人中心和签到的id
        public String pay_account;//用户提现账号（分享赚钱（web）页面使用）
        public String account;//用户手机号
        public String Portraiture;
        public String WeixinName;//微信登录的昵称
        public String token;
        //动态存储的数据 设置页面动态存储登录信息
        public String modifyPhoneNum;//存储修改手机号
        public String registerPhoneNum;//存储注册手机号
        public String forgetPhoneNum;//存储忘记密码手机号
        public String userPhone;//存储登录手机号
        // 分享赚钱页面的管理
        public String timeData;
        public String timeNext;
        public String timePrve;
        public String LastLoginedPhone;//上一次登录的手机号码
        public String safeCode;
        //好友信息的数据 圈子
        public String create_time;
        public String nickname;
        public String uuid;
        /**
         * uid, msid and token also appear in JsData; those copies are separate fields.
         */
        public String uid;
    }
}
