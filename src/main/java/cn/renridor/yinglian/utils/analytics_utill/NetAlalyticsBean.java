/*
 * Plain holder for one analytics event to upload, with every value kept as a string; time and num
 * can be set but have no getters.
 */
package cn.renridor.yinglian.utils.analytics_utill;

/**
 * 上传的一条统计事件：time 为秒级时间戳，num 为次数。
 */
public class NetAlalyticsBean {

    private String eventId;
    private String uid;
    private String time;
    private String num;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
