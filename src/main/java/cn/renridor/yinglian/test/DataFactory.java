/*
 * Builds canned ActMainIncomeBean messages for testing: getMessages returns a fresh list, and
 * getOneMessage takes its first entry.
 */
package cn.renridor.yinglian.test;

import cn.renridor.yinglian.domain.ActMainIncomeBean;

import java.util.ArrayList;
import java.util.List;

public class DataFactory {
    private static String agentid="1111111";
    private static String agentpwd="1222112";

    public static List<ActMainIncomeBean.Message> getMessages(){
        List<ActMainIncomeBean.Message> lists=new ArrayList<ActMainIncomeBean.Message>();
        // The loop runs once, giving a single message with income "0" and type "1".
        for(int i=0;i<1;i++){
            // Message is an inner class, so creating one needs an outer ActMainIncomeBean
            // instance.
            ActMainIncomeBean.Message m= new ActMainIncomeBean().new Message();
            m.setIncome(""+i);
            // The segments of the text are separated by "[&]" markers.
            m.setText("[&]19:30[&]您的任务"+"[&]"+"这是任务名称"+"[&]"+"被点击获得了"+"[&]"+"23赢币"+"[&]"+"的收益"+i);
            m.setType("1");
            lists.add(m);
        }
        return lists;
    }

    public static ActMainIncomeBean.Message getOneMessage(){
        return getMessages().get(0);

    }
}
