/*
 * Serializable record of two int counters, a first-time stamp held as a long and a list of id
 * strings, each with a plain getter and setter.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

public class WxDifferClickBean implements Serializable{
    /**
     * The counters and firstTime start at 0 and idList at null; serializing works only when the
     * list stored here is itself serializable.
     */
    public int alertCount;
    public long firstTime;
    public int clickCount;
    public List<String> idList;
    public int getAlertCount() {
        return alertCount;
    }
    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }
    public List<String> getIdList() {
        return idList;
    }
    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
    public long getFirstTime() {
        return firstTime;
    }
    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }
    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }


}
