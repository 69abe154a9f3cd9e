/*
 * Wraps one SharedPreferences file as a process-wide singleton and stores app state in it as
 * strings and booleans: settings, operation counters, the logged-in user, a welcome flag and a
 * timestamp. Any Serializable object can be stored too: it is Java-serialized, its bytes are
 * mapped to ISO-8859-1 characters, and the result is URL-encoded into a string value. getInstance
 * must be called with a Context before any other method, because the instance methods use the
 * static preferences opened by the constructor.
 */
package cn.renridor.yinglian.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.entity.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 本地数据存储工具类
 *
 */
public class SharePrefUitl {
    /**
     * Static and shared by every caller; it is opened once, from the first Context given to
     * getInstance, with the file name from Constants.CONFIG.
     */
    private static SharedPreferences sharedPreferences;
    private static SharePrefUitl sharePrefUitl = (SharePrefUitl) null;
    private  static String CONFIG = "config";

    final private String LOG_TAG = "SharePrefUitl";




    /**
     * 私有化构造
     */
    private SharePrefUitl(Context context) {
        // The check means the preferences are opened only once, so a Context passed later is never
        // used to reopen them.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
        }
    }

    /**
     * 单例模式
     *
     * @return 返回工具类实例
     */
    public static SharePrefUitl getInstance(Context context) {
        // Created lazily on the first call; later calls return the same object whatever Context
        // they pass.
        if (sharePrefUitl == (SharePrefUitl) null)
            sharePrefUitl = new SharePrefUitl(context);
        return sharePrefUitl;
    }


    public void saveStringData(String key, String value) {
        // commit writes to storage before returning; the other save and remove methods work the
        // same way.
        sharedPreferences.edit().putString(key, value).commit();
    }



    public void saveBooleanData(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }


    public String getStringData(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }


    public boolean getBooleanData(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void removeKey(String keyName) {
        sharedPreferences.edit().remove(keyName).commit();
    }



    /**
     * 保存对象到本地
     *
     * @param cacheObject
     * @param CacheKey
     * @throws IOException
     */
    public void saveObjectToLocal(Object cacheObject, String CacheKey) throws IOException {
        // Serialization errors, such as a non-Serializable object, propagate as IOException and
        // nothing is stored.
        String catchObject = serialize(cacheObject);
        saveObject(catchObject, CacheKey);
    }

    /**
     * 保存序列化字符串的对象
     *
     * @param strObject 要保存的序列化字符串
     * @param key       存储字段
     */
    public void saveObject(String strObject, String key) {
        saveStringData(key, strObject);
    }

    /**
     * @param obj
     * @return
     * @throws IOException
     * @Bref 序列化
     */
    private String serialize(Object obj) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        objectOutputStream.writeObject(obj);
        // ISO-8859-1 maps every byte value from 0 to 255 to exactly one character, so the bytes
        // can be recovered unchanged, and URL-encoding then makes the string plain ASCII. Example:
        // byte 0xE9 becomes the character é, which is stored as %C3%A9.
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");

        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }


    /**
     * 在本地取出缓存对象
     *
     * @param CacheKey
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public Object getObjectFromLocal(String CacheKey) throws IOException, ClassNotFoundException {

        Object catchObject = null;
        // The key must have been written by saveObjectToLocal; a missing key returns null.
        String strObject = getStringData(CacheKey, (String) null);
        // A stored string that is not a serialized object makes deSerialization throw, and the
        // exception reaches the caller.
        if (strObject != null) {
            catchObject = deSerialization(strObject);
        }
        return catchObject;
    }


    /**
     * @param str
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     * @Bref 反序列化，入参有序列化字符串调用此接口
     */
    private Object deSerialization(String str) throws IOException,
            ClassNotFoundException {
        // Undoes serialize in reverse order: URL-decode first, then take the ISO-8859-1 bytes back
        // as the original bytes.
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        // The object's class must be loadable and compatible with the class that was saved;
        // otherwise ClassNotFoundException or an InvalidClassException, which is an IOException,
        // is thrown.
        Object object = objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return object;
    }


    /**------------------设置项功能----------------------*/
    /**
     * 保存设置信息
     *
     * @param bean
     */
    public void saveSettingTolocal(SettingBean bean) {
        // Each field goes under its own key; putString with a null value removes the key, so a
        // null field later reads back as the default "0".
        saveStringData("DoInviteTaskCount", bean.getDoInviteTaskCount());
        saveStringData("IsDowLoadTwoDimensionalPic", bean.getIsDowLoadTwoDimensionalPic());
        saveStringData("IsFirsrStartApp", bean.getIsFirsrStartApp());
        saveStringData("IsFirstLogin", bean.getIsFirstLogin());
        saveStringData("IsFirsrEnterApp", bean.getIsFirsrEnterApp());
        saveStringData("IsWeiBoToken", bean.getIsWeiBoToken());
        saveStringData("UpdateTime", bean.getUpdateTime());
    }

    /**
     * 获取设置信息
     *
     * @return
     */
    public SettingBean getSettingFromLocal() {
        SettingBean bean = new SettingBean();
        // Keys that were never saved read as "0", so a fresh install yields a bean with every
        // field set to "0".
        bean.setDoInviteTaskCount(getStringData("DoInviteTaskCount", "0"));
        bean.setIsDowLoadTwoDimensionalPic(getStringData("IsDowLoadTwoDimensionalPic", "0"));
        bean.setIsFirsrStartApp(getStringData("IsFirsrStartApp", "0"));
        bean.setIsFirstLogin(getStringData("IsFirstLogin", "0"));
        bean.setIsFirsrEnterApp(getStringData("IsFirsrEnterApp", "0"));
        bean.setIsWeiBoToken(getStringData("IsWeiBoToken", "0"));
        bean.setUpdateTime(getStringData("UpdateTime", "0"));
        return bean;
    }


    /**
     * key:      "click", "invite", "revenue", "task", "vitality"
     *
     * @return
     */
    public SettingBean getSettingOperate() {
        SettingBean bean = new SettingBean();
        // Uses the same "0" defaults as getSettingFromLocal but a separate set of keys, so the two
        // save methods do not overwrite each other.
        bean.setClick(getStringData("click", "0"));
        bean.setInvite(getStringData("invite", "0"));
        bean.setRevenue(getStringData("revenue", "0"));
        bean.setTask(getStringData("task", "0"));
        bean.setVitality(getStringData("vitality", "0"));
        return bean;
    }

    /**
     * click
     * invite
     * revenue
     * task
     * vitality
     *
     * @param bean
     */
    public void saveSettingOperate(SettingBean bean) {
        saveStringData("click", bean.getClick());
        saveStringData("invite", bean.getInvite());
        saveStringData("revenue", bean.getRevenue());
        saveStringData("task", bean.getTask());
        saveStringData("vitality", bean.getVitality());
    }


    /**
     * 获取一元抢购开始的时间
     *
     * @return
     */
    public long getOpenOneYuanTime() {
        // Returns -1 when no time was saved; Long.valueOf throws NumberFormatException if the
        // stored text is not a whole number.
        String timeMiliStr = getStringData("openOneYuanTime", "-1");
        return Long.valueOf(timeMiliStr);
    }

    /**
     * 设置一元开始的时间
     *
     * @param timeMili
     */
    public void setOpenOneYuanTime(long timeMili) {
        // Stored as decimal text so that getOpenOneYuanTime can parse it back.
        saveStringData("openOneYuanTime", "" + timeMili);

    }


    /**--------------------------------------------------------------*/

    /**
     * 保存用户信息
     *
     * @param userBean
     */
    public void saveUserTolocal(UserBean userBean) {
        // Every key except tx_url carries the userBean_ prefix; getUserFromLocal reads the same
        // keys.
        saveStringData("userBean_dnd", userBean.getDND());
        saveStringData("userBean_firstLogin", userBean.getFirstlogin());
        saveStringData("userBean_leftNumber", userBean.getLeftNumber());
        saveStringData("userBean_portraiture", userBean.getPortraiture());
        saveStringData("userBean_token", userBean.getToken());
        saveStringData("userBean_uid", userBean.getUid());
        saveStringData("userBean_userName", userBean.getUserName());
        saveStringData("tx_url", userBean.getTx_url());
        saveStringData("userBean_user_tag", userBean.getUser_tag());
        saveStringData("userBean_is_kol", userBean.getIs_kol());
    }

    /**
     * 修改用户标签
     *
     * @param userBean
     */
    public void saveUpdateUserTolocal(UserInfo userBean) {

        // Only the tag and is_kol keys are replaced; the other stored user fields keep their
        // values.
        saveStringData("userBean_user_tag", userBean.getUser_tag());
        saveStringData("userBean_is_kol", userBean.getIs_kol());
    }

    /**
     * 从本地share中获取到用户信息
     *
     * @return
     */
    public UserBean getUserFromLocal() {
        UserBean bean = new UserBean();
        // Missing keys read as empty strings, except is_kol, which reads as "0".
        bean.setDND(getStringData("userBean_dnd", ""));
        bean.setFirstlogin(getStringData("userBean_firstLogin", ""));
        bean.setLeftNumber(getStringData("userBean_leftNumber", ""));
        bean.setPortraiture(getStringData("userBean_portraiture", ""));
        bean.setToken(getStringData("userBean_token", ""));
        bean.setUid(getStringData("userBean_uid", ""));
        bean.setUserName(getStringData("userBean_userName", ""));
        bean.setTx_url(getStringData("tx_url", ""));
        bean.setUser_tag(getStringData("userBean_user_tag", ""));
        bean.setIs_kol(getStringData("userBean_is_kol", "0"));

        // A missing uid, or one that StringUtill.isEmpty judges empty, makes the whole result
        // null, so callers get either null or a user that has a uid.
        if (bean.getUid() == null) {
            return null;
        } else if (StringUtill.isEmpty(bean.getUid())) {
            return null;
        }
        return bean;
    }



    /**------------------------------------------------------------------*/


    public void setIsFirstFalse() {
        // Writing "1" marks the welcome screen as seen, after which isFirst returns false.
        saveStringData("welcome_isFirst", "1");
    }

    /**
     * 判断是否首次进入
     */
    public boolean isFirst() {
        // True while the key is absent or still "0"; any other stored value counts as not first.
        return getStringData("welcome_isFirst", "0").equals("0") ;
    }


}
