/*
 * Shows one row per TotalData item with its day and total, or an empty-state layout when the only
 * item has an empty day, time and total. Tapping a row turns that item's day into a Member holding
 * the day before, the day itself and the day after. That Member is saved as JSON through
 * SharePrefUitl under the key timeInfo, and then ProfitStreamActivity is started.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.ProfitStreamActivity;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.TotalData;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 总共收益的适配器
public class ActTotalIncomeAdapter extends BaseAdapter {

    private Context context;
    public ActTotalIncomeAdapter(Context context) {
        this.context = context;
    }



    /**
     * Set only by setData, and getCount reads it directly, so it must be set before the list is
     * drawn.
     */
    private List<TotalData> mlist;

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<TotalData> list){
        mlist=list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        // 没有数据时需要显示的布局
        if(getCount()==1&&(TextUtils.isEmpty(mlist.get(position).getDay())&&TextUtils.isEmpty(mlist.get(position).getTime())&&TextUtils.isEmpty(mlist.get(position).getTotal()))){
            view=View.inflate(context, R.layout.act_total_income_empty_list,null);
        }else{
            ViewHolder vh;
            // The placeholder view has no holder tag, so it is never reused as a normal row.
            if(convertView==null||!(convertView.getTag() instanceof ViewHolder)){

                vh=new ViewHolder();

                convertView=View.inflate(UIUtils.getContext(),R.layout.act_totalincome_xlistview_item,null);

                vh.tv_day=(TextView)convertView.findViewById(R.id.act_totalincome_profit_day);
                vh.tv_income=(TextView)convertView.findViewById(R.id.act_totalincome_profit_income);

                convertView.setTag(vh);
            }else{
                vh=(ViewHolder)convertView.getTag();
            }

            // The listener reads the position from the holder at tap time, so a recycled view
            // reports the position it is bound to now.
            vh.position=position;
            vh.tv_day.setText(mlist.get(position).day);
            vh.tv_income.setText(mlist.get(position).total);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder=(ViewHolder)v.getTag();
                    onItemClick(holder.position);
                }
            });
            view=convertView;
        }
        return view;
    }

    //每日收益里面查看每个日期每次收益的点击事件
    public void onItemClick(int position){


        TotalData data=mlist.get(position);
        //准备当前时间 前一天时间 后一天时间
        Member mem=getDate(data.day);

        SharePrefUitl sharePrefUitl=SharePrefUitl.getInstance(context);

        // Written before the activity is started. If the day could not be parsed, getDate has
        // returned null and that null is what gets serialized.
        sharePrefUitl.saveStringData("timeInfo", GsonUtill.setObjectToJSON(mem));

        Intent intent=new Intent(context, ProfitStreamActivity.class);
        context.startActivity(intent);
    }
    /**
     * Parses a yyyy-MM-dd day and returns a Member with the previous day, the same day and the
     * next day in that format. Any exception is caught and printed, and null is returned.
     */
    private Member getDate(String todaytime){


        Member mem=null;
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

            Long nowTime=sdf.parse(todaytime).getTime();

            // Shifts by one calendar day each way. Formatting with the same
            // pattern drops the time of day.
            Calendar cal=Calendar.getInstance();
            cal.setTimeInMillis(nowTime);
            cal.add(Calendar.DATE,-1);
            Long preTime=cal.getTimeInMillis();
            // After stepping back one day, adding two lands one day past the parsed day. Calendar
            // rolls the month and the year, so the last day of a month gets the first day of the
            // next month as its next day.
            cal.add(Calendar.DATE,2);
            Long nextTime=cal.getTimeInMillis();

            String nowDate=sdf.format(new Date(nowTime));
            String nextDate=sdf.format(new Date(nextTime));
            String preDate=sdf.format(new Date(preTime));

            Log.i("获取到的三天的时间:", "昨天："+preDate+";今天："+nowDate+";明天:"+nextDate);

            mem=new Member();

            mem.setTimeData(nowDate);
            mem.setTimeNext(nextDate);
            mem.setTimePrve(preDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mem;

    }

    public class ViewHolder{
        TextView tv_day;
        TextView tv_income;
        int position;
    }
}
