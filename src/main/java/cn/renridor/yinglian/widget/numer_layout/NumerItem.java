/*
 * Shows one digit by scrolling a vertical column of the digits 0 to 9 inside a ScrollView that is
 * one row tall. setNum clamps the digit, then either starts a handler loop that steps the scroll
 * every 10 ms until it reaches that digit's row, or asks a second handler to jump there after 100
 * ms. Both handlers read the column that init builds, and only the size constructor runs init.
 * Touch input is ignored, so only code moves the column.
 */
package cn.renridor.yinglian.widget.numer_layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;

/**
 * 数字条目
 */
public class NumerItem extends ScrollView {
    private String LOG_TAG = "NumerItem";

   private int defaultTextSize = 20;
    private int itemHeight = 20;//item高度默认20

    //当前真实值
    private int num;

    //目标滚动位置
    private int targetPosition;

    /**
     * Pixels moved per animation tick: 15 plus whatever setV adds.
     */
    private int v = 15;

    int oneCircleNum = 0;
    /**
     * Animation phase. At 0, a tick first targets digit 9 and then restarts from the top. It
     * starts at 1, so the first animation goes straight to num and leaves it at 2. Later
     * animations raise it further and also end at their target.
     */
    int circleCount = 1;

    /**
     * Handler() binds to the looper of the thread that creates the view, so every tick runs on
     * that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
             LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            int tempNum = num;
            if (circleCount ==0)
                tempNum = 9;
            targetPosition = linearLayout.getChildAt(tempNum).getTop();

            // Example: with itemHeight 40 and num 3, the target is 120, below three 40px rows.
            // With v at 17, each 10 ms tick moves down 17px until scroll plus step reaches 120,
            // then the column settles on 120. A target above the current position passes this test
            // at once, so moving back up takes one smoothScrollTo.
            if (getScrollY() + v >= targetPosition) {
                smoothScrollTo(0, targetPosition);
                ++circleCount;
                if (circleCount == 1){
                    scrollTo(0, 0);
                    //回到顶部后继续滚动
                    handler.sendEmptyMessage(0);
                }else if (circleCount == 2){
                    //滚动完一圈，停止
                    handler.removeMessages(0);
                }
            } else{
                smoothScrollTo(0, getScrollY() + v);
                handler.sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    private Handler handler2 = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            targetPosition = linearLayout.getChildAt(num).getTop();
            scrollTo(0, targetPosition);

        }
    };

    public NumerItem(Context context) {
        super(context);
    }

    public NumerItem(Context context, int defaultTextSize, int itemHeight){
        super(context);
        this.defaultTextSize = defaultTextSize;
        this.itemHeight = itemHeight;
        init();
    }

    public NumerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getDefaultTextSize() {
        return defaultTextSize;
    }

    public void setDefaultTextSize(int defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public void init(){
        //创建0-9的数字列
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setVerticalScrollBarEnabled(false);
        // Rows are itemHeight tall and stacked without margins, so digit i starts at i ×
        // itemHeight, which is the offset the handlers scroll to.
        for (int i = 0; i < 10; i++){
            TextView textView = new TextView(getContext());
            textView.setText(""+i);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.black1));
            // TextView.setTextSize(float) takes sp, matching what MyNumerLayout passes in.
            textView.setTextSize(defaultTextSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            linearLayout.addView(textView, params);
        }
        this.addView(linearLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Constants.print(LOG_TAG, "执行了onLayout");
    }

    public void setNum(int num, boolean isSmooth) {
        // Out-of-range values are clamped, so -3 shows 0 and 12 shows 9.
        if (num < 0)
            num = 0;
        if (num > 9)
            num = 9;
        this.num = num;
        if (isSmooth){
            customerScrollTo();
        }else{
            Message message = new Message();
            // The 100 ms delay lets the new column be laid out first, because before layout every
            // row's getTop is 0.
            handler2.sendMessageDelayed(message, 100);
        }
    }

    public void setV(int v) {
        // Adds rather than assigns, so each call raises the step further.
        this.v += v;
    }

    private void scrollOneCircle(){
    }

    public void loading(final Handler handler, final int time){
        // Sleeps on a new thread, then posts an empty message to the given handler. An
        // interruption is only logged, and the message is still sent.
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

    public boolean onTouchEvent(MotionEvent arg0) {
        //屏蔽触摸事件，不允许手动滚动
        return false;
    }

    public void customerScrollTo(){
       // Uses the same 100 ms delay before the first tick, so the rows have their layout
       // positions.
       handler.sendEmptyMessageDelayed(0, 100);
    }

    //动态设置TextView的高度是自己高度的条目高度
    private void formatChildHeight(){
        LinearLayout linearLayout = (LinearLayout)getChildAt(0);
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i< childCount;i++){
            TextView tab = (TextView) linearLayout.getChildAt(i);
            tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getHeight()));
        }
    }
}
