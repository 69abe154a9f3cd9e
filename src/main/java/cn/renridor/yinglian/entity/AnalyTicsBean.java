/*
 * Persistent record of one analytics event, mapped to a table through xUtils annotations; it holds
 * the event id, the user, a time string and a count, and every field except id can be set.
 */
package cn.renridor.yinglian.entity;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 一条统计事件，经 xUtils 存在表 "AnalyTicsBean"（id 自增）；time 为毫秒时间戳字符串。
 */
@Table(name = "AnalyTicsBean")
public class AnalyTicsBean {

    /**
     * No setter: the table's auto-increment key comes from the database, not from callers.
     */
    private int id;
    private String eventId;
    private String userId;
    /**
     * This is in milliseconds while NetAlalyticsBean.time is in seconds, so 3500 becomes 3 after
     * integer division by 1000.
     */
    private String time;
    private int eventCount;

    public int getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }
}
