/*
 * Shows a task card's start time. While the card's status is "2" it counts elapsed time once a
 * second; otherwise it shows the start date. It uses trueStart unless
 * StringUtill.isEmptyIncludeZero reports it empty, and start otherwise. Each tick waits on a new
 * background thread and then runs on the handler's thread. When StringUtill.getHowLong returns
 * "-1", it switches to the date and calls onFinish.
 */
package cn.renridor.yinglian.widget.time_text_view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.utils.StringUtill;

/**
 * 时间显示器
 */
public class TimeTextView extends TextView {
    private onRefreshCallBack onRefreshCallBack;
    private ActMainTaskCardBean bean;
    private boolean isLoop = false;

    public TimeTextView(Context context) {
        super(context);

    }

    public TimeTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setBean(ActMainTaskCardBean bean, onRefreshCallBack onRefreshCallBack){
        this.bean = bean;
        this.onRefreshCallBack = onRefreshCallBack;
       // getStatus must not be null.
       if (bean.getStatus().equals("2")){
           refresh();
       }else{
           presentNoPreTime();
       }
    }

    /**
     * 刷新界面实现时间显示
     */
    public void refresh(){
        // Each call starts another one-second chain, so calling refresh while a chain runs gives
        // two.
        isLoop = true;
        refreshTime();
    }

    private void refreshTime(){
        // new Handler() binds to the calling thread's looper, which must exist. The callback reads
        // the current bean field, not the bean present when the tick was scheduled.
        loading(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String timeText;
                String trueStart = bean.getTrueStart();
                String start = bean.getStart();
                if (!StringUtill.isEmptyIncludeZero(trueStart)) {
                    timeText = StringUtill.getHowLong(trueStart);
                } else {
                    timeText = StringUtill.getHowLong(start);
                }

                if (!timeText.equals("-1")) {
                    setText(timeText);
                }else{
                    presentNoPreTime();
                    // onRefreshCallBack must be non-null by the time the elapsed text comes back
                    // as "-1".
                    onRefreshCallBack.onFinish();
                    isLoop = false;
                }

                if (isLoop){
                    refreshTime();
                }
            }
        }, 1000);
    }

    //不显示持续时间
    private void presentNoPreTime(){
        // Clearing isLoop ends any running chain after its current tick.
        isLoop = false;
        String trueStart = bean.getTrueStart();
        String start = bean.getStart();
        bean.getStop();
        String timeStr;
        if (!StringUtill.isEmptyIncludeZero(trueStart)) {
            timeStr = StringUtill.getData(trueStart);
        }else {
            timeStr = StringUtill.getData(start);
        }

        setText(timeStr);
    }

    private void loading(final Handler handler, final int time){
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(time);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                handler.sendMessage(msg);
            }
        }).start();
    }

    public interface onRefreshCallBack{
        public void onFinish();
    }
}
