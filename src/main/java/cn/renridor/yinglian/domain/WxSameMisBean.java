/*
 * Serializable record of a click count, an alert count, a first-time stamp and a list of strings,
 * with plain accessors; it has the same shape as WxDifferClickBean with other field names.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

public class WxSameMisBean implements Serializable {
    public int clickCount;
    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    public long firstTime;
    /**
     * Holds plain strings and starts as null; the record serializes only when the list stored here
     * is itself serializable.
     */
    public List<String> sameMisBeanList;
    public int sameMisAlertcount;

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public List<String> getSameMisBeanList() {
        return sameMisBeanList;
    }

    public void setSameMisBeanList(List<String> sameMisBeanList) {
        this.sameMisBeanList = sameMisBeanList;
    }

    public int getSameMisAlertcount() {
        return sameMisAlertcount;
    }

    public void setSameMisAlertcount(int sameMisAlertcount) {
        this.sameMisAlertcount = sameMisAlertcount;
    }
}
