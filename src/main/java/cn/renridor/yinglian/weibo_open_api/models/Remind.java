package cn.renridor.yinglian.weibo_open_api.models;

/**
 * This class is used for saving reminder info.
 * <p/>
 */
public class Remind {

}
