/*
 * Fills one row of the reject card list, held in an ActRejectCardListAdapter.ViewHolder, from an
 * ActMainTaskCardBean. initData sets the title, summary, highlight background, income texts, limit
 * label, up to three share items with auto-fitted numbers, and a rounded icon. Times come from
 * getTrueStart, or from getStart when isEmptyIncludeZero is true for the real start. For status
 * "2" a once-a-second countdown runs through refreshTime and loading, as Handler messages from a
 * sleeping worker thread. It continues until the time label's tag names another helper or
 * getHowLong returns "-1".
 */
package cn.renridor.yinglian.helper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActRejectCardListAdapter;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.utils.RoundImageUtill;
import cn.renridor.yinglian.utils.StringUtill;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 列表数据适配工具类
 * 关于时间提示等 相关动态数据的帮助类
 *
 */

public class FragRejectCardItemDataHelper{

    private ActMainTaskCardBean bean;
    private ActRejectCardListAdapter.ViewHolder holder;
    private TextView timeTv;
    private TextView statusTv;
    /**
     * Cleared when the tag check fails or the countdown ends, and never reset, so no tick follows.
     */
    private boolean isLoop=true;


    /**
     * The tag goes on the time label rather than the whole row and marks this helper as its owner.
     * A helper built later for the same holder replaces it, which stops this helper's ticks.
     */
    public FragRejectCardItemDataHelper(ActRejectCardListAdapter.ViewHolder holder, ActMainTaskCardBean tempCardBean){
        this.holder=holder;
        statusTv=holder.staus;
        statusTv.setVisibility(View.GONE);
        timeTv=holder.createTime;
        timeTv.setTag(R.id.act_reject_card_list_item_time,this);
        this.bean=tempCardBean;
    }

    /**
     * 拒绝页卡牌数据
     */
    public void initData(){
        //ViewHolder
        final ImageView icon=holder.icon;
        ImageView icon1=holder.icon1;
        ImageView icon2=holder.icon2;
        ImageView icon3=holder.icon3;
        TextView title1=holder.titel1;
        TextView chamIncome=holder.chamIncome;
        TextView avgIncome=holder.avgIncome;

        TextView title2=holder.title2;
        TextView shearIncome1=holder.shearIncome1;
        TextView shearIncome2=holder.shearIncome2;
        TextView shearIncome3=holder.shearIncome3;

        //任务名
        title1.setText(bean.getName());

        //任务简介
        title2.setText(bean.getAbs());

        View shear1Layout1=holder.shear1Layout1;
        //icon2的父布局
        View shear1Layout2=holder.shear1Layout2;
        View shear1Layout3=holder.shear1Layout3;
        TextView etc=holder.etc;

        // Only an emp value of "1" sets the highlight background here.
        if(bean.getEmp().equals("1")){
            holder.cardLayout.setBackgroundResource(R.drawable.card_important_bg);
        }

        // Types "6" and "5" hide the average label. Other types show both incomes, or blank both
        // when isEmptyIncludeZero is true for either value.
        if(bean.getType().equals("6")||bean.getType().equals("5")){
            chamIncome.setText("每位用户仅限一次，快速来抢");
            avgIncome.setVisibility(View.GONE);
        }else{
            chamIncome.setVisibility(View.VISIBLE);
            avgIncome.setVisibility(View.VISIBLE);
            if(StringUtill.isEmptyIncludeZero(bean.getTopInput())||StringUtill.isEmptyIncludeZero(bean.getAverageInput())){
                chamIncome.setText("");
                avgIncome.setText("");
            }else{
                chamIncome.setText("冠军收益"+bean.getTopInput()+"赢币");
                avgIncome.setText("平均收益"+bean.getAverageInput()+"赢币");
            }
        }

        // Shown only when isEmptyIncludeZero(limit) is false, and hidden otherwise.
        String limit=bean.getMaxNumber();
        //限量
        if(!StringUtill.isEmptyIncludeZero(limit)){
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText("限量"+bean.getMaxNumber());
        }else{
            statusTv.setVisibility(View.GONE);
        }

        int count=bean.getSure().size();

        // Counts 1 to 3 show that many share layouts, each with its icon and number. The final
        // branch handles every other count, so it needs at least three items; e.g. 5 items show
        // the first three plus the etc label.
        if(count==1){
            ActMainTaskCardBean.Sure sure1=bean.getSure().get(0);
            shear1Layout1.setVisibility(View.VISIBLE);
            shear1Layout2.setVisibility(View.GONE);
            shear1Layout3.setVisibility(View.GONE);
            etc.setVisibility(View.GONE);

            icon1.setImageResource(ShearImageHelper.getImgIdAsType(sure1.getType()));
            shearIncome1.setText(sure1.getNum());
        }else if(count==2){
            ActMainTaskCardBean.Sure sure1=bean.getSure().get(0);
            ActMainTaskCardBean.Sure sure2=bean.getSure().get(1);

            shear1Layout1.setVisibility(View.VISIBLE);
            shear1Layout2.setVisibility(View.VISIBLE);
            shear1Layout3.setVisibility(View.GONE);
            etc.setVisibility(View.GONE);

            icon1.setImageResource(ShearImageHelper.getImgIdAsType(sure1.getType()));
            icon2.setImageResource(ShearImageHelper.getImgIdAsType(sure2.getType()));
            shearIncome1.setText(sure1.getNum());
            shearIncome2.setText(sure2.getNum());
        }else if(count==3){
            ActMainTaskCardBean.Sure sure1=bean.getSure().get(0);
            ActMainTaskCardBean.Sure sure2=bean.getSure().get(1);
            ActMainTaskCardBean.Sure sure3=bean.getSure().get(2);

            shear1Layout1.setVisibility(View.VISIBLE);
            shear1Layout2.setVisibility(View.VISIBLE);
            shear1Layout3.setVisibility(View.VISIBLE);
            etc.setVisibility(View.GONE);

            icon1.setImageResource(ShearImageHelper.getImgIdAsType(sure1.getType()));
            icon2.setImageResource(ShearImageHelper.getImgIdAsType(sure2.getType()));
            icon3.setImageResource(ShearImageHelper.getImgIdAsType(sure3.getType()));

            shearIncome1.setText(sure1.getNum());
            shearIncome2.setText(sure2.getNum());
            shearIncome3.setText(sure3.getNum());
        }else{
            //显示为 xxx等xx个项目
            ActMainTaskCardBean.Sure sure1=bean.getSure().get(0);
            ActMainTaskCardBean.Sure sure2=bean.getSure().get(1);
            ActMainTaskCardBean.Sure sure3=bean.getSure().get(2);
            icon1.setImageResource(ShearImageHelper.getImgIdAsType(sure1.getType()));
            icon2.setImageResource(ShearImageHelper.getImgIdAsType(sure2.getType()));
            icon3.setImageResource(ShearImageHelper.getImgIdAsType(sure3.getType()));

            shear1Layout1.setVisibility(View.VISIBLE);
            shear1Layout2.setVisibility(View.VISIBLE);
            shear1Layout3.setVisibility(View.VISIBLE);
            etc.setVisibility(View.VISIBLE);

            shearIncome1.setText(sure1.getNum());
            shearIncome2.setText(sure2.getNum());
            shearIncome3.setText(sure3.getNum());
        }

        // Runs after the numbers are set, so each label's size follows its own text length.
        TextViewHelper.autoFit(shearIncome1);
        TextViewHelper.autoFit(shearIncome2);
        TextViewHelper.autoFit(shearIncome3);
        //任务icon
        ImageLoader.getInstance().displayImage(bean.getIcon(),icon, new ImageLoadingListener() {//显示图片的方法
            @Override
            public void onLoadingStarted(String s, View view) {}

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {}

            @Override
            public void onLoadingComplete(String loadedImageUri, View loadedView, Bitmap loadedImage) {
                // A completed load is replaced by a copy with corner radius 300; failed or
                // cancelled loads leave the view alone.
                icon.setImageBitmap(RoundImageUtill.toRoundCorner(loadedImage,300));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {}
        });

        // Status "2" shows the remaining time at once, or shows the date through presentNoPreTime
        // when getHowLong already returns "-1". It starts the loop in both cases, and in the
        // second case the first tick, one second later, ends it.
        if(bean.getStatus().equals("2")){
            String trueStart=bean.getTrueStart(); //真实开始时间
            String start=bean.getStart(); //预计开始时间
            String timeText;
            if(!StringUtill.isEmptyIncludeZero(trueStart)){
                //真实开始时间不为空则使用真实时间
                timeText=StringUtill.getHowLong(trueStart);
            }else{
                timeText=StringUtill.getHowLong(start);
            }
            if(!timeText.equals("-1")){
                timeTv.setText(timeText);
            }else{
                presentNoPreTime();
            }
            refreshTime();
        }else{
            presentNoPreTime();
        }
    }

    /**
     * 刷新时间
     */
    private void refreshTime(){
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread. Each tick makes a new Handler and a new worker thread.
        loading(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The label now belongs to another helper; clearing isLoop and returning ends this
                // loop.
                if(timeTv.getTag(R.id.act_reject_card_list_item_time)!=FragRejectCardItemDataHelper.this){
                    isLoop=false;
                    return;
                }
                if(timeTv!=null){
                    //更新时间
                    String trueStart=bean.getTrueStart(); //真实开始时间
                    String start=bean.getStart(); //预计开始时间
                    String timeText;
                    if(!StringUtill.isEmptyIncludeZero(trueStart)){
                        timeText=StringUtill.getHowLong(trueStart);
                    }else{
                        timeText=StringUtill.getHowLong(start);
                    }
                    if(!timeText.equals("-1")){
                        timeTv.setText(timeText);
                    }else{
                        // Countdown over: the label switches to the date, the loop stops and the
                        // status label gets fixed text without any change to its visibility, so a
                        // hidden status label stays hidden.
                        presentNoPreTime();
                        isLoop=false;
                        statusTv.setText("待分享");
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
        String start=bean.getStart(); //预计开始时间
        bean.getStop();
        String timeStr;
        // Uses getTrueStart unless isEmptyIncludeZero is true for it, and getStart otherwise;
        // either value is formatted by getData.
        if(!StringUtill.isEmptyIncludeZero(trueStart)){
            timeStr=StringUtill.getData(trueStart);
        }else{
            timeStr=StringUtill.getData(start);
        }
        timeTv.setText(timeStr);
    }

    private void loading(final Handler handler, final int time){
        // Sleeps on a new thread, not the caller's. An interrupt only prints the trace, so the
        // message is still sent, just early.
        new Thread(new Runnable() {
            public void run() {
                try{
                    Thread.sleep(time);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                // Message.obtain takes a message from the shared pool; it carries no content,
                // since handleMessage only needs the call.
                Message msg=Message.obtain();
                handler.sendMessage(msg);
            }
        }).start();
    }
}
