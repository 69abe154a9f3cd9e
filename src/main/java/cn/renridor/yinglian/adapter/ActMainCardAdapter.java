/*
 * Supplies the main screen's task cards to the CardAdapter base class, which asks getCardView for
 * each card's view. Positions wrap around the list with a modulo. Every card is inflated fresh and
 * filled by ActMainCardItemDataHelper from its bean.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.card.CardAdapter;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.helper.ActMainCardItemDataHelper;

import java.util.List;

/**
 *主界面展示的任务列表 Adapter
 */

public class ActMainCardAdapter extends CardAdapter {

    private static final String LOG_TAG = "ActMainCardAdapter";
    /**
     * Null until setData runs, so setData must be called before getCount.
     */
    private List list;
    private Context context;

    public ActMainCardAdapter(Context context) {
        super(context);
        this.context=context;
    }

    public void setData(List list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return list.size();

    }

    @Override
    protected View getCardView(int position, View convertView, ViewGroup parent) {
        ActMainTaskCardBean bean;
        View view= null;
        Constants.print(LOG_TAG,"getCardView", position +"");

        // Wraps positions past the end: with 3 tasks, position 4 maps to item 1. The modulo needs
        // at least one item, since an empty list would mean dividing by zero.
        bean= (ActMainTaskCardBean) list.get(position%list.size());

        Constants.print(LOG_TAG,"getCardView", position +"");

        view= LayoutInflater.from(context).inflate(R.layout.act_main_card_item,null,false);


        View cardLayout=view.findViewById(R.id.act_main_card_item_cardLayout);

        //emp为1或2的任务使用突出的卡片背景
        if (bean.getEmp().equals("1")||bean.getEmp().equals("2")){
            cardLayout.setBackgroundResource(R.drawable.card_important_bg);
        }


        // The helper writes the bean's fields into the freshly inflated view.
        ActMainCardItemDataHelper dataHelper=new ActMainCardItemDataHelper(view,bean);

        dataHelper.initData();

        return view;


    }


}
