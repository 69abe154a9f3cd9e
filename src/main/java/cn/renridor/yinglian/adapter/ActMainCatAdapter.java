/*
 * Draws the main screen's category tabs, highlighting the tab at the position given to the
 * constructor and showing a warning icon on flagged categories. Each tap reports its position to
 * the listener. The adapter itself never moves the highlight, because currentPosition is only set
 * in the constructor.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ActMainCatBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActMainCatAdapter extends BaseAdapter{

    private List list;
    private Context context;
    private MyOnitemClickListener onitemClickListener;
    /**
     * Index of the highlighted tab; the -1 default is always overwritten by the constructor.
     */
    private int currentPosition=-1;

    public ActMainCatAdapter(Context context,MyOnitemClickListener onitemClickListener,int currentPositon){
        this.context=context;
        this.list=new ArrayList();
        this.onitemClickListener=onitemClickListener;
        this.currentPosition=currentPositon;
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
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ActMainCatBean bean= (ActMainCatBean) list.get(position);

        // A new item view is inflated per call and convertView is ignored, so nothing from a
        // previously drawn tab is reused.
        View itemView=LayoutInflater.from(context).inflate(R.layout.act_main_cat_item,null,false);
        TextView tabTv= (TextView) itemView.findViewById(R.id.act_main_cat_item_tab);
        ImageView warnIcon=(ImageView)itemView.findViewById(R.id.act_main_cat_item__warn);

        // "1".equals lets a null warn simply hide the icon, but getId must be non-null. Category
        // id 0 never shows the icon.
        if (  "1".equals(bean.getWarn()) && !bean.getId().equals("0")){

            warnIcon.setVisibility(View.VISIBLE);

        }else{

            warnIcon.setVisibility(View.GONE);
        }


        // The selected tab is drawn at size 18 in red, and every other tab at 16 in gray.
        if (position==currentPosition){
            tabTv.setTextSize(18);
            tabTv.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            tabTv.setTextSize(16);
            tabTv.setTextColor(context.getResources().getColor(R.color.app_gray));
        }
        tabTv.setText(bean.getName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position rather than the bean; position is final so the listener can
                // capture it.
                onitemClickListener.onItemClick(position);
            }
        });
        return itemView;
    }
}
