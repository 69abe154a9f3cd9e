/*
 * A read-only sync reply with getters only. All five fields stay null unless the parsed JSON sets
 * them, so callers must check each part before using it, and updatetime is kept as a string.
 */
package cn.renridor.yinglian.entity;

import java.util.List;

/**
 * 同步接口（tongbu）返回的 data：自 updatetime 以来变化的用户信息、类别和任务。
 * 没有变化的部分为null。
 */
public class ActMainCacheMainBean {

    private UserInfo userinfo;
    private List<Tags> tags;
    private List<Mission> mission;
    private OneYuan oneyuan;
    private String updatetime;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public List<Mission> getMission() {
        return mission;
    }

    public OneYuan getOneyuan() {
        return oneyuan;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
