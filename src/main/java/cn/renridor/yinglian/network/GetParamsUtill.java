/*
 * Collects request parameters and signs them. add stores name/value pairs and hashes a Password
 * value first. getParams sorts the names, appends an MD5 digest of the values plus ENCRYPT_KEY
 * under EncryptedValue, and returns the set as xUtils body parameters. getParams also records a
 * query-string form, so getApandParams reflects the parameters only after getParams has run.
 */
package cn.renridor.yinglian.network;

import cn.renridor.yinglian.config.Config;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.StringUtill;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetParamsUtill {

    public static String pwdKey="YOUR_PASSWORD_SALT";

    public static String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";


    static {
        // The key is read once, when the class loads.
        if(Config.ONLINE)
        {
           ENCRYPT_KEY = "YOUR_ONLINE_ENCRYPT_KEY";
        }

    }

    private static String GLOBAL_PARAMS_KEY = "EncryptedValue";

    private String appendParams;

    private String url = "";

    private boolean isParticipateEncrypt;


    /**
     * Keyed by parameter name, so adding the same name twice keeps only the last value.
     */
    Map<String, String> paramMap = new HashMap<>();

    public GetParamsUtill() {



    }

    public GetParamsUtill(String url) {
        this.url = url;

    }


    /**
     * 登录密码md5方式编码
     * @param name
     * @param value
     */
    public void add(String name, String value) {


        String nValue = value;
        if (name.equals("Password")) {// 提前加密
            // The stored value is the MD5 of the plain password, a pipe and pwdKey, so the raw
            // password never reaches paramMap.
            nValue = MD5Util.getMD5Str(value + "|" + pwdKey);
        }

        paramMap.put(name, nValue);
    }


    /**
     * isnotEncryt 未被使用,效果同 add(name, value)
     * @param name
     * @param value
     */
    public void add(String name, String value,boolean isnotEncryt) {


        String nValue = value;
        if (name.equals("Password")) {// 提前加密
            nValue = MD5Util.getMD5Str(value + "|" + pwdKey);
        }

        paramMap.put(name, nValue);
    }


    public RequestParams getParams()

    {
        List<NameValuePair> params = new ArrayList<>();             //列出所有的参数


        List<String> paramKeyList = new ArrayList<>();              //用来排序参数表
        Set<String> keySet = paramMap.keySet();
        StringBuffer sb = new StringBuffer();

        for (String key : keySet) {

            paramKeyList.add(key);

        }

        // Sorting fixes the order in which values enter the digest, which HashMap iteration alone
        // would not guarantee.
        paramKeyList = StringUtill.sortStr(paramKeyList);
        for (String key : paramKeyList) {

            params.add(new BasicNameValuePair(key, paramMap.get(key)));
            // vcode is still sent as a parameter, but it is left out of the signed string.
            if (key.equals("vcode")) {
                continue;
            }
            sb.append(paramMap.get(key)).append("|");

        }

        // For sorted keys a, b and vcode holding 1, 2 and 9, the digest input is 1|2| followed by
        // ENCRYPT_KEY.
        sb.append(ENCRYPT_KEY);


        params.add(new BasicNameValuePair(GLOBAL_PARAMS_KEY, MD5Util.getMD5Str(sb.toString())));


        StringBuffer stringBuffer =new StringBuffer();

        stringBuffer.append("?");


        if (params != null) {
            Iterator<NameValuePair> iterator = params.iterator();
            while (iterator.hasNext()) {
                NameValuePair temp = iterator.next();
                stringBuffer.append(temp.getName()).append("=").append(temp.getValue()).append("&");
            }

            // The digest pair is always present, so the string holds at least one pair and
            // substring only strips the final ampersand.
            appendParams =stringBuffer.substring(0,stringBuffer.length()-1);
        }



        RequestParams oParams=new RequestParams();
        oParams.addBodyParameter(params);

        Constants.print("网络请求url",getApandParams());


        return oParams;

    }

    public String getApandParams(){
        if (url == null) {
            url = "";
        }
        return  url + appendParams;
    }



}
