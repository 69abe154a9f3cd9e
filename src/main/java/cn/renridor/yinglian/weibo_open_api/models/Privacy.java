package cn.renridor.yinglian.weibo_open_api.models;

/**
 * This class is used for saving user privacy info.
 * <p/>
 */
public class Privacy {

}
