/*
 * Fills one home-page task card view from an ActMainTaskCardBean and keeps its time label current.
 * initData sets the title, income texts, the limit label, the item icons through initIcons and a
 * rounded task icon. For status "2" the label shows a countdown that refreshTime renews about once
 * a second: loading sleeps on a worker thread and then messages a Handler, whose handleMessage
 * updates the label and schedules the next tick.
 */
package cn.renridor.yinglian.helper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.utils.RoundImageUtill;
import cn.renridor.yinglian.utils.StringUtill;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 首页 列表数据适配工具类
 * 关于时间提示等 相关动态数据的帮助类
 *
 */

public class ActMainCardItemDataHelper{

    private ActMainTaskCardBean bean;
    private View view;
    private TextView timeTv;
    private TextView statusTv;
    /**
     * Set false once the countdown ends and never reset, so after that this helper schedules no
     * more ticks.
     */
    private boolean isLoop=true;


    /**
     * Tagging the view with this helper marks it as the view's current owner. A later helper built
     * for the same recycled view replaces the tag, which makes this helper's pending ticks stop.
     */
    public ActMainCardItemDataHelper(View view, ActMainTaskCardBean tempCardBean){
        this.view=view;
        view.setTag(R.id.act_main_card_item_time,this);
        statusTv=(TextView)view.findViewById(R.id.act_main_card_item_status);
        statusTv.setVisibility(View.GONE);
        timeTv=(TextView)view.findViewById(R.id.act_main_card_item_time);
        this.bean=tempCardBean;
    }

    //首页卡牌数据
    public void initData(){
        final ImageView icon=(ImageView)view.findViewById(R.id.act_main_card_item_icon);
        TextView title1=(TextView)view .findViewById(R.id.act_main_card_item_title1);
        TextView chamIncome=(TextView)view .findViewById(R.id.act_main_card_item_income1);
        TextView shearIncome1=(TextView)view .findViewById(R.id.act_main_card_item_num1);
        TextView shearIncome2=(TextView)view .findViewById(R.id.act_main_card_item_num2);
        //任务名
        title1.setText(bean.getName());
        //icon2的父布局
        View shear1Layout2=view.findViewById(R.id.act_main_card_item_shear2Layout);
        // Types "6", "5", "7" and "8" hide the second share layout and show only the average
        // input. Other types set champion and average income only when both are non-empty.
        String type=bean.getType();
        //内容 只有一项时
        if(type.equals("6")||type.equals("5")||type.equals("7")||type.equals("8")){
            chamIncome.setText("每位用户仅限一次，快速来抢");
            chamIncome.setText("完成任务收益(赢币)");
            shear1Layout2.setVisibility(View.GONE);
            shearIncome1.setText(bean.getAverageInput());
        }else if(!StringUtill.isEmpty(bean.getTopInput())&&!StringUtill.isEmpty(bean.getAverageInput())){
            //说明有冠军收益和平均收益
            chamIncome.setText("冠军收益(赢币)");
            shearIncome1.setText(bean.getTopInput());
            shearIncome2.setText(bean.getAverageInput());
        }

        // The limit label is shown only when isEmptyIncludeZero(limit) is false and hidden
        // otherwise, so a recycled view never keeps an old limit.
        String limit=bean.getMaxNumber();
        //限量
        if(!StringUtill.isEmptyIncludeZero(limit)){
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText("限量"+bean.getMaxNumber());
        }else{
            statusTv.setVisibility(View.GONE);
        }

        int count=bean.getSure().size();
        initIcons(count);
        //任务icon
        ImageLoader.getInstance().displayImage(bean.getIcon(),icon, new ImageLoadingListener() {//显示图片的方法
            @Override
            public void onLoadingStarted(String s, View view) {}

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {}

            @Override
            public void onLoadingComplete(String loadedImageUri, View loadedView, Bitmap loadedImage) {
                icon.setImageBitmap(RoundImageUtill.toRoundCorner(loadedImage,8));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {}
        });
        // If getHowLong already returns "-1", the label is left as it was here; the first tick
        // about one second later shows the online time instead.
        if(bean.getStatus().equals("2")){
            String timeText=StringUtill.getHowLong(bean.getStart());
            if(!timeText.equals("-1")){
                timeTv.setText("发布倒计时: "+timeText);
            }
            refreshTime();
        }else{
            presentNoPreTime();
        }
    }


    /**
     * 如果时间为今天则提示最新上线 否则正常显示时间
     */
    public void presentTime(String timeStr,String nowTimeStr,TextView textView){
        DateFormat format11 = new SimpleDateFormat("yyyy年MM月dd日");
        // Second strings become milliseconds by appending "000", e.g. "1500000000" gives
        // 1500000000000. Comparing the formatted day strings in the default time zone means
        // "today" is the same calendar day, not the last 24 hours.
        String nowTime1 =format11.format(Long.valueOf(nowTimeStr+"000"));
        String startTime=format11.format(Long.valueOf(timeStr+"000"));
        if(nowTime1.equals(startTime)){
            //当前时间为今天
            textView.setText("最新上线: "+StringUtill.getData(timeStr));
        }else{
            textView.setText("上线时间: "+StringUtill.getData(timeStr));
        }
    }


    /**
     * 初始化小图标
     * @param count 项目总数
     */
    public void initIcons(int count){

        View iconslayout1=view.findViewById(R.id.act_main_shear_icons_layout1);
        View iconslayout2=view.findViewById(R.id.act_main_shear_icons_layout2);
        iconslayout1.setVisibility(View.VISIBLE);

        ImageView icon1=(ImageView)view.findViewById(R.id.act_main_card_item_icon1);
        ImageView icon2=(ImageView)view.findViewById(R.id.act_main_card_item_icon2);
        ImageView icon3=(ImageView)view.findViewById(R.id.act_main_card_item_icon3);
        ImageView icon4=(ImageView)view.findViewById(R.id.act_main_card_item_icon4);
        ImageView icon5=(ImageView)view.findViewById(R.id.act_main_card_item_icon5);
        ImageView icon6=(ImageView)view.findViewById(R.id.act_main_card_item_icon6);

        ImageView[] imageViews={icon1,icon2,icon3,icon4,icon5,icon6};

        // Types "6", "5", "7" and "8" set fixed icons on icon1 only, plus icon2 for "6". Type "5"
        // also reads the first item, so getSure() must then hold at least one entry.
        String type=bean.getType();
        if(type.equals("6")){
            icon1.setVisibility(View.VISIBLE);
            icon2.setVisibility(View.VISIBLE);
            icon1.setImageResource(R.drawable.act_main_upload1);
            icon2.setImageResource(R.drawable.act_main_upload2);
        }else if(type.equals("5")){
            icon1.setVisibility(View.VISIBLE);
            ActMainTaskCardBean.Sure sure=bean.getSure().get(0);
            if(sure.getType().equals("1")){
                icon1.setVisibility(View.VISIBLE);
                icon1.setImageResource(R.drawable.act_main_card_shear1);
            }else if(sure.getType().equals("16")){
                icon1.setVisibility(View.VISIBLE);
                icon1.setImageResource(R.drawable.act_main_card_shear5);
            }
        }else if(type.equals("7")||type.equals("8")){
            icon1.setVisibility(View.VISIBLE);
            icon1.setImageResource(R.drawable.act_main_card_shear4);
        }else{
            //多项内容
            for(int i=0;i<6;i++){
                // Items beyond six are not drawn. Unused slots become INVISIBLE rather than GONE,
                // so they keep their space.
                if(i<count){
                    imageViews[i].setVisibility(View.VISIBLE);
                    imageViews[i].setImageResource(ShearImageHelper.getImgIdAsType(bean.getSure().get(i).getType()));
                }else{
                    imageViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }

        //任务项目数为4-6个时 显示第二条
        if(count==4||count==5||count==6){
            // Only 4 to 6 items show the second row; e.g. 3 or 7 items hide it.
            iconslayout2.setVisibility(View.VISIBLE);
        }else{
            iconslayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新时间
     */
    private void refreshTime(){
        // new Handler() binds to the calling thread's Looper, so refreshTime must run on a thread
        // that has one, normally the main thread, where handleMessage then touches the views.
        loading(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Another helper now owns the view; returning without rescheduling ends this loop.
                if(view.getTag(R.id.act_main_card_item_time)!=ActMainCardItemDataHelper.this){
                    return;
                }
                // While the view is detached, ticking pauses. A one-shot attach listener removes
                // itself and restarts refreshTime when the view is attached again.
                if(view.getWindowToken()==null){
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            v.removeOnAttachStateChangeListener(this);
                            refreshTime();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {}
                    });
                    return;
                }
                if(timeTv!=null){
                    //更新时间
                    String timeText=StringUtill.getHowLong(bean.getStart());
                    if(!timeText.equals("-1")){
                        timeTv.setText("发布倒计时: "+timeText);
                    }else{
                        // A "-1" result ends the countdown: the label switches to the online time
                        // and isLoop stops further ticks.
                        presentNoPreTime();
                        isLoop=false;
                    }
                }
                if(isLoop){
                    refreshTime();
                }
            }
        },1000);
    }


    /**
     * 展示时间显示
     */
    private void presentNoPreTime(){
        String trueStart=bean.getTrueStart(); //真实开始时间
        presentTime(trueStart,bean.getTodaytime(),timeTv);
    }




    private void loading(final Handler handler, final int time){
        new Thread(new Runnable() {
            public void run() {
                try{
                    // An interrupt only prints the trace, so the message is still sent, just
                    // early.
                    Thread.sleep(time);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                Message msg=Message.obtain();
                handler.sendMessage(msg);
            }
        }).start();
    }
}
