package cn.renridor.yinglian.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 被驳回的任务，经 xUtils 存在表 "RejectMission"（驳回卡片列表接口的 data）。
 * platform 的格式见 PlatFormKeys。
 */
@Table(name = "RejectMission")
public class RejectMission {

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
    private String platform;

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
}
