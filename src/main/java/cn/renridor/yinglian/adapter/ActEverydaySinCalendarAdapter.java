/*
 * Backs a sign-in calendar grid. setData supplies the day cells, whose orgDate is a millisecond
 * timestamp, with 0 marking a blank padding cell. setFirstSinTime fixes the first and last days
 * that count, and setSinDays marks each cell as signed or not by matching calendar dates. getView
 * then draws each cell in one of four ways: out of range, signed with its income, today's open
 * slot, or an earlier missed day. setSinDays only updates the cells already held, so it must run
 * after setData, and firstSinTime and today stay 0 until setFirstSinTime runs.
 */
package cn.renridor.yinglian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActEveryDaySinBean;
import cn.renridor.yinglian.domain.ActEverydaySinCalendarItemBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.utils.CalendaUtill;
import cn.renridor.yinglian.utils.StringUtill;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 每日签到界面，日历Adapter
 */

public class ActEverydaySinCalendarAdapter extends BaseAdapter {

    /**
     * Day-precision pattern. Every date comparison here formats both timestamps with it in the
     * default time zone, so two stamps on the same calendar day compare equal whatever their time
     * of day.
     */
    private String formatStr="yyyy年MM月dd日";

    private String LOG_TAG="ActEverydaySinCalendarAdapter";
    private Context context;
    private List<ActEverydaySinCalendarItemBean> list;
    private List<ActEveryDaySinBean> sinDays;
    private MyOnitemClickListener onitemClickListener;
    private View.OnClickListener onClickListener;
    /**
     * Lower bound in milliseconds; cells stamped before it are drawn grayed out. It stays 0 until
     * setFirstSinTime receives an empty value or a 10- or 13-digit value.
     */
    private long firstSinTime;
    /**
     * Server's current moment in milliseconds; cells stamped after it are grayed out. While it is
     * 0, every dated cell is later than it and so is grayed.
     */
    private long today;


    public ActEverydaySinCalendarAdapter(Context context,MyOnitemClickListener onitemClickListener) {
        this.context=context;
        this.list=new ArrayList<>();
        this.sinDays=new ArrayList<>();

        this.onitemClickListener=onitemClickListener;

        // Created once and never refreshed, so the click check compares against the moment the
        // adapter was built, not the moment of the tap.
        final Calendar calendar=Calendar.getInstance();

        onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder= (ViewHolder) v.getTag();
                // holder.position is rewritten on every getView, so a recycled cell resolves to
                // the item it currently shows.
                int position=holder.position;

                // The cell must be dated, earlier than the construction moment, and on the same
                // calendar day. For example, a cell stamped at midnight of that day passes, while
                // yesterday's cell passes the range test but fails the date equality.
                if (list.get(position).getOrgDate()<calendar.getTimeInMillis()&&list.get(position).getOrgDate()>0){
                    String todayDate=CalendaUtill.getFormatDate(calendar.getTimeInMillis());
                    String realDate=CalendaUtill.getFormatDate(list.get(position).getOrgDate());
                    if (todayDate.equals(realDate)){
                        onitemClickListener.onItemClick(list.get(position));
                    }
                }
            }
        };
    }

    /**
     * 设置签到的起始日期
     * @param firstSinTime
     */
    public void setFirstSinTime(String firstSinTime,String today){

        // Without a start date, the current device day is used: hour, minute and second are
        // cleared, then one hour is subtracted. A call at 10:30 gives a bound of about 23:00 on
        // the previous day.
        if (StringUtill.isEmpty(firstSinTime)){
            this.firstSinTime=new Date().getTime();
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(this.firstSinTime);
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.add(Calendar.HOUR_OF_DAY,-1);
            this.firstSinTime=calendar.getTimeInMillis();

            try{
                // today arrives in seconds and gets three zeros appended to become milliseconds. A
                // value that does not parse leaves the previous today in place.
                this.today=Long.valueOf(today+"000");
            }catch (Exception e){
                e.printStackTrace();
            }

            notifyDataSetChanged();
        }else{
            // The length decides the unit: 13 digits are read as milliseconds, and 10 digits as
            // seconds scaled by appending 000. Any other length leaves firstSinTime unchanged.
            // Both branches apply the same start-of-day minus one hour, so a cell stamped exactly
            // at midnight of the first day lies after the bound.
            if (firstSinTime.length()==13){
                this.firstSinTime=Long.valueOf(firstSinTime);
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(this.firstSinTime);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.add(Calendar.HOUR_OF_DAY,-1);
                this.firstSinTime=calendar.getTimeInMillis();

            }else if (firstSinTime.length()==10){
                this.firstSinTime=Long.valueOf(firstSinTime+"000");
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(this.firstSinTime);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.add(Calendar.HOUR_OF_DAY,-1);
                this.firstSinTime=calendar.getTimeInMillis();

            }

            try{
                this.today=Long.valueOf(today+"000");
                // Only logs the server's today as a formatted date. A parse failure on the line
                // above skips this logging as well.
                DateFormat format = new SimpleDateFormat(formatStr);
                Constants.print(LOG_TAG,"服务器返回的今天的时间戳",""+this.today);
                String nowTime = format.format(Long.valueOf(this.today));

                Constants.print(LOG_TAG,"服务器返回的今天的日期",nowTime);
            }catch (Exception e){
                e.printStackTrace();
            }




            notifyDataSetChanged();
        }
    }

    /**
     * 已经签到的时间戳集合,设置的是包含日期部分的
     * @param sinDays
     */
    public void setSinDays(List<ActEveryDaySinBean> sinDays) {

        this.sinDays=sinDays;

        // Logs each signed date and changes no state.
        for (ActEveryDaySinBean sinBean:sinDays){
            String sinDate=StringUtill.getDate(sinBean.getCreatetime(),formatStr);
            Constants.print("setSinDays","已经签到的日期",sinDate);
        }


        // Only the cells currently held are marked. After a later setData, the new cells carry
        // whatever isSin they came with until this method runs again.
        for (ActEverydaySinCalendarItemBean bean:list){
            String isSin="0";
            // Blank padding cells get -1 and are never matched against a sign-in.
            if (bean.getOrgDate()==0){
                bean.setIsSin("-1");
                continue;
            }


            // Every sign-in is compared, so with two on the same day the income of the later one
            // in the list wins. When nothing matches, isSin stays 0.
            for (ActEveryDaySinBean sinBean:sinDays){
                String sinDate=StringUtill.getDate(sinBean.getCreatetime(),formatStr);
                String nowDate=StringUtill.getDate(bean.getOrgDate(),formatStr);

                if (sinDate.equals(nowDate)){
                    isSin="1";
                    bean.setIncome(sinBean.getIncome());
                }
            }
            bean.setIsSin(isSin);
        }

        notifyDataSetChanged();
    }

    /**
     * 有日期但是没有对签到状态进行处理的
     * @param list
     */
    public void setData(List<ActEverydaySinCalendarItemBean> list) {
        // Replaces the cells wholesale; call setSinDays afterwards to fill in isSin and income.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ActEverydaySinCalendarItemBean bean=list.get(position);
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.act_every_day_sin_calender_item,null,false);

            holder.dayTv= (TextView) convertView.findViewById(R.id.act_every_day_sin_calender_item_dayTv);
            holder.addOneTv= (TextView) convertView.findViewById(R.id.act_every_day_sin_calender_item_addOneTv);

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // Each bound view is first reset to the default look, because the branches below only set
        // what differs from it. Without this, a recycled view would keep a previous cell's circle
        // or label.
        holder.addOneTv.setVisibility(View.INVISIBLE);
        holder.dayTv.setTextColor(context.getResources().getColor(R.color.white));
        convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_black));

        if (bean.getOrgDate()>0){
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(bean.getOrgDate());

            // Shows only the day of month, taken from orgDate in the device time zone.
            holder.dayTv.setText(""+calendar.get(Calendar.DAY_OF_MONTH));

            DateFormat format=new SimpleDateFormat(formatStr);

            //日期合不合法
            if (bean.getOrgDate()> today || bean.getOrgDate()<firstSinTime){
                // Outside the range from firstSinTime to today, the cell is grayed and gets no
                // status styling, even when isSin is 1.
                holder.dayTv.setTextColor(context.getResources().getColor(R.color.text_color_6f6f79));
                convertView.setBackgroundResource(R.color.bg_black);


            }else{//合法日期



                //已经签到
                if (bean.getIsSin()!=null){
                    // A null isSin keeps the default look; only 1 and 0 change it.
                    if (bean.getIsSin().equals("1")){
                        convertView.setBackgroundResource(R.drawable.ic_round_red);
                        holder.addOneTv.setTextColor(context.getResources().getColor(R.color.text_color_f07895));
                        holder.addOneTv.setText("+"+bean.getIncome());
                        holder.addOneTv.setVisibility(View.VISIBLE);

                    }else if (bean.getIsSin().equals("0")){//未签到

                        // Both sides go through formatStr, so today's cell matches even though its
                        // time of day differs from the server moment.
                        String nowTime = format.format(Long.valueOf(today));

                        String itTime = format.format(Long.valueOf(bean.getOrgDate()));

                        //如果是今天
                        if (itTime.equals(nowTime)){
                            convertView.setBackgroundResource(R.drawable.ic_round_red_edge);

                            holder.addOneTv.setVisibility(View.INVISIBLE);

                        }else{//不是今天，而是以前的漏签了的

                            convertView.setBackgroundResource(R.drawable.ic_round_black);
                            holder.addOneTv.setVisibility(View.VISIBLE);
                            holder.addOneTv.setTextColor(context.getResources().getColor(R.color.text_color_6f6f79));
                            holder.addOneTv.setText("漏签");

                        }

                    }
                }

            }
        }else{
            holder.dayTv.setText("");
        }

        // Stored on every bind before the shared listener is attached, so a tap uses the position
        // the view shows now.
        holder.position=position;
        convertView.setOnClickListener(onClickListener);

        return convertView;
    }


    /**
     * Kept as the cell view's tag, so recycled cells skip findViewById and the click listener can
     * read the position.
     */
    class ViewHolder{

        //日期
        TextView dayTv;
        //加1
        TextView addOneTv;

        int position;
    }

}
