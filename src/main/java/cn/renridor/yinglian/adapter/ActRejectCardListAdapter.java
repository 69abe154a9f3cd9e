/*
 * Lists rejected task cards (ActMainTaskCardBean) in act_reject_card_list_item rows. getView
 * inflates a new row on every call, gathers its views into a public ViewHolder and passes the
 * holder with the bean to FragRejectCardItemDataHelper, whose initData fills them. A single click
 * listener built in the constructor reads the holder's index from the row tag and passes the bean
 * at that position to MyOnitemClickListener.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.helper.FragRejectCardItemDataHelper;
import cn.renridor.yinglian.listener.MyOnitemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActRejectCardListAdapter extends BaseAdapter {

    private List<ActMainTaskCardBean> list = new ArrayList<>();
    private MyOnitemClickListener myOnitemClickListener;
    private Context context;
    private View.OnClickListener onClickListener;
    public ActRejectCardListAdapter(Context context, final MyOnitemClickListener myOnitemClickListener) {
        this.myOnitemClickListener = myOnitemClickListener;
        this.context = context;
        // The bean is looked up in list when the click happens, so after setData a click reports
        // the bean of the new list at that index.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                myOnitemClickListener.onItemClick(list.get(viewHolder.index));
            }
        };
    }

    public void clear() {
        // Refreshes only when there was something to remove, and leaves an empty list as it is.
        if (list != null && list.size() != 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    public void setData(List list) {
        // Stores the caller's list itself with no copy, so a later clear call empties that same
        // list.
        this.list = list;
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
    public View getView(final int position, View covertView, ViewGroup parent) {
        final ActMainTaskCardBean bean = this.list.get(position);
        final ViewHolder viewHolder = new ViewHolder();
        View convertView = LayoutInflater.from(context).inflate(R.layout.act_reject_card_list_item, null, false);
        viewHolder.titel1 = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_title1);
        viewHolder.title2 = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_title2);
        viewHolder.createTime = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_time);
        viewHolder.staus = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_status);
        viewHolder.etc = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_etc);

        viewHolder.icon = (ImageView) convertView.findViewById(R.id.act_reject_card_list_item_icon);
        viewHolder.icon1 = (ImageView) convertView.findViewById(R.id.act_reject_card_list_item_icon1);
        viewHolder.icon2 = (ImageView) convertView.findViewById(R.id.act_reject_card_list_item_icon2);
        viewHolder.icon3 = (ImageView) convertView.findViewById(R.id.act_reject_card_list_item_icon3);


        // Every view lookup has to finish before the helper runs, because the helper receives only
        // the holder and the bean.
        viewHolder.shear1Layout1 = (LinearLayout) convertView.findViewById(R.id.act_reject_card_list_item_shear1Layout);
        viewHolder.shear1Layout2 = (LinearLayout) convertView.findViewById(R.id.act_reject_card_list_item_shear2Layout);
        viewHolder.shear1Layout3 = (LinearLayout) convertView.findViewById(R.id.act_reject_card_list_item_shear3Layout);

        viewHolder.chamIncome = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_income1);
        viewHolder.avgIncome = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_income2);
        viewHolder.shearIncome1 = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_num1);
        viewHolder.shearIncome2 = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_num2);
        viewHolder.shearIncome3 = (TextView) convertView.findViewById(R.id.act_reject_card_list_item_num3);


        viewHolder.cardLayout = (LinearLayout) convertView.findViewById(R.id.act_reject_card_list_item_cardLayout);

        convertView.setTag(viewHolder);
        // index is set from the position so the shared click listener can map this row back to its
        // bean.
        viewHolder.index = position;
        FragRejectCardItemDataHelper siHelper = new FragRejectCardItemDataHelper(viewHolder, bean);
        siHelper.initData();
        convertView.setTag(viewHolder);
        convertView.setOnClickListener(onClickListener);

        return convertView;
    }


    /**
     * Public so FragRejectCardItemDataHelper can work with its fields. getView fills each view
     * field and index, but it never sets bean or isLoop, which keep their declared defaults here.
     */
    public class ViewHolder {
        public LinearLayout cardLayout;
        public ActMainTaskCardBean bean;
        public TextView chamIncome;
        public TextView avgIncome;
        public int index;
        public boolean isLoop = true;
        public LinearLayout shear1Layout1;
        public LinearLayout shear1Layout2;
        public LinearLayout shear1Layout3;

        public TextView shearIncome1;
        public TextView shearIncome2;
        public TextView shearIncome3;

        public TextView createTime;
        public TextView titel1;
        public TextView title2;
        public TextView staus;
        public TextView etc;

        public ImageView icon;
        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;

    }

}
