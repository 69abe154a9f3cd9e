/*
 * Cached task row, filled from server data and stored through xUtils; callers read most fields
 * only through getters. RejectMission reuses every column in its own table, and platform is the
 * one field callers can overwrite after loading.
 */
package cn.renridor.yinglian.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 本地缓存的任务，经 xUtils 存在表 "Mission"（同步接口 tongbu 的 mission 列表）。
 * tagid 为所属类别；directional 为 "0"（所有人）或 ",uid1,uid2,"；user_tag 为 "0"（所有人）或 ",标签1,标签2,"；
 * platform 的格式见 PlatFormKeys。
 */
@Table(name = "Mission")
public class Mission {

    /**
     * Marked no-auto-increment, so the server's id is stored as the key instead of a generated
     * one.
     */
    @NoAutoIncrement
    private int id;
    private String name;
    private String abs;
    private String type;
    private String status;
    private String icon;
    private String background;
    private String emp;
    private String maxNumber;
    private String topInput;
    private String averageInput;
    private String start;
    private String stop;
    private String trueStart;
    private String trueEnd;
    /**
     * The only field with a setter, so it may be rewritten after the row is read.
     */
    private String platform;
    private String tagid;
    /**
     * In directional and user_tag, the commas at both ends let a whole entry be matched by
     * searching for it wrapped in commas, so ",12," is not found in ",123,".
     */
    private String directional;
    private String user_tag;
    private String sorttime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbs() {
        return abs;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackground() {
        return background;
    }

    public String getEmp() {
        return emp;
    }

    public String getMaxNumber() {
        return maxNumber;
    }

    public String getTopInput() {
        return topInput;
    }

    public String getAverageInput() {
        return averageInput;
    }

    public String getStart() {
        return start;
    }

    public String getStop() {
        return stop;
    }

    public String getTrueStart() {
        return trueStart;
    }

    public String getTrueEnd() {
        return trueEnd;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
