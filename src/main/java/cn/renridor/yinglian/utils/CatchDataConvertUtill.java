/*
 * Turns entity lists into the bean lists the screens show: Tags become category beans, and both
 * Mission and RejectMission become task-card beans, copied field by field. The two card converters
 * fill the same fields in the same way, so a field added to cards must be added in both. Each
 * method returns a new raw ArrayList, which is empty rather than null when the input list is null.
 */
package cn.renridor.yinglian.utils;

import cn.renridor.yinglian.constants.PlatFormKeys;
import cn.renridor.yinglian.domain.ActMainCatBean;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.entity.RejectMission;
import cn.renridor.yinglian.entity.Tags;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 不同数据间转换的工具类
 */

public class CatchDataConvertUtill {



    /**
     * Tags实体转分类标签实体
     * @param tagses
     * @return
     */
    public  static  List convertTagsToCats(List<Tags> tagses){
        // The list is raw, so callers cast its elements; a null input leaves it empty rather than
        // failing.
        List list = new ArrayList();
        if (tagses != null) {
            for(Tags tags: tagses){
                ActMainCatBean actMainCatBean = new ActMainCatBean();
                // The entity id becomes a string on the bean by concatenation with an empty
                // string.
                actMainCatBean.setId(""+tags.getId());
                actMainCatBean.setName(tags.getName());
                // Every category starts with warn "0"; the value is not taken from the tag.
                actMainCatBean.setWarn("0");
                actMainCatBean.setIs_kol(tags.getIs_kol());
                list.add(actMainCatBean);
            }
        }
        return list;
    }

    /**
     * 任务实体转任务卡片实体
     * @param missions
     * @return
     */
    public static  List convertMissionToCards(List<Mission> missions){
        List list = new ArrayList();
        if(missions != null){
            for (Mission mission: missions){
                ActMainTaskCardBean actMainTaskCardBean = new ActMainTaskCardBean();
                actMainTaskCardBean.setId(""+mission.getId());
                actMainTaskCardBean.setName(mission.getName());
                actMainTaskCardBean.setAbs(mission.getAbs());
                actMainTaskCardBean.setAverageInput(mission.getAverageInput());
                actMainTaskCardBean.setBackground(mission.getBackground());
            actMainTaskCardBean.setEmp(mission.getEmp());
                actMainTaskCardBean.setIcon(mission.getIcon());
                actMainTaskCardBean.setMaxNumber(mission.getMaxNumber());
                actMainTaskCardBean.setStart(mission.getStart());
                actMainTaskCardBean.setStatus(mission.getStatus());
                actMainTaskCardBean.setStop(mission.getStop());
                // Sure is not copied but derived from the mission's platform value through
                // PlatFormKeys.getSureFormNum.
                actMainTaskCardBean.setSure(PlatFormKeys.getSureFormNum(mission.getPlatform()));
                // Todaytime is the device clock at conversion time, in seconds like the other
                // times, as a string. It is read again for each card and does not come from the mission.
                actMainTaskCardBean.setTodaytime(""+new Date().getTime()/1000);
                actMainTaskCardBean.setTopInput(mission.getTopInput());
                actMainTaskCardBean.setTrueEnd(mission.getTrueEnd());
                actMainTaskCardBean.setTrueStart(mission.getTrueStart());
                actMainTaskCardBean.setType(mission.getType());
                list.add(actMainTaskCardBean);
            }
        }
        return list;
    }
    /**
     * 被驳回任务实体转任务卡片实体
     * @param missions
     * @return
     */
    public static  List convertRejectMissionToCards(List<RejectMission> missions){
        // Fills exactly the same card fields as convertMissionToCards, so the resulting beans keep
        // no record that the mission was rejected.
        List list = new ArrayList();
        if(missions != null){
            for (RejectMission mission: missions){
                ActMainTaskCardBean actMainTaskCardBean = new ActMainTaskCardBean();
                actMainTaskCardBean.setId(""+mission.getId());
                actMainTaskCardBean.setName(mission.getName());
                actMainTaskCardBean.setAbs(mission.getAbs());
                actMainTaskCardBean.setAverageInput(mission.getAverageInput());
                actMainTaskCardBean.setBackground(mission.getBackground());
            actMainTaskCardBean.setEmp(mission.getEmp());
                actMainTaskCardBean.setIcon(mission.getIcon());
                actMainTaskCardBean.setMaxNumber(mission.getMaxNumber());
                actMainTaskCardBean.setStart(mission.getStart());
                actMainTaskCardBean.setStatus(mission.getStatus());
                actMainTaskCardBean.setStop(mission.getStop());
                actMainTaskCardBean.setSure(PlatFormKeys.getSureFormNum(mission.getPlatform()));
                // As in convertMissionToCards, the device clock is read for each card; integer
                // division drops the milliseconds, so 12345 ms becomes "12".
                actMainTaskCardBean.setTodaytime(""+new Date().getTime()/1000);
                actMainTaskCardBean.setTopInput(mission.getTopInput());
                actMainTaskCardBean.setTrueEnd(mission.getTrueEnd());
                actMainTaskCardBean.setTrueStart(mission.getTrueStart());
                actMainTaskCardBean.setType(mission.getType());
                list.add(actMainTaskCardBean);
            }
        }
        return list;
    }


}
