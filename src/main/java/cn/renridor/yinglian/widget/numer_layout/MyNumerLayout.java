/*
 * Shows a number as a row of equally wide NumerItem boxes, one digit per box, aligned to the
 * right. Only the constructor that takes an AttributeSet reads the XML attributes and draws an
 * initial "0". The other two constructors leave the row empty until refreshNumer is called. Each
 * refreshNumer throws away every box, builds new ones from the current fields, and then gives each
 * box its digit. The scroll flag decides whether a box animates to its digit or jumps to it.
 */
package cn.renridor.yinglian.widget.numer_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.renridor.yinglian.R;

public class MyNumerLayout extends LinearLayout implements INumerLayout{
    /**
     * At least this many boxes are drawn. When attributes are read, the XML default of 3 replaces
     * this 6.
     */
    private int minCount = 6;
    private String numStr;
    private int defaultTextSize = 20;
    private int itemInnerPading = 10;
    /**
     * Height in pixels of each box and of each digit row inside it, so a box shows exactly one
     * digit.
     */
    private int itemHeight = 10;
    private int itemBg  = R.drawable.text_view_border;
    private int defult_text_color  = Color.BLACK;
    private String LOG_TAG = "MyNumerLayout";
    /**
     * Picks animated scrolling (true) or a delayed jump (false). The two-argument refreshNumer
     * overwrites it.
     */
    private boolean isCanScroll = true;


    public MyNumerLayout(Context context) {
        super(context);

    }

    public MyNumerLayout(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initAttributes(context, attributeSet);
        refreshNumer("0");
    }

    public MyNumerLayout(Context context, AttributeSet attributeSet, int nums){
        super(context, attributeSet, nums);
    }

    /**
     * 刷新数字框
     * @param numStr
     */
    public void refreshNumer(String numStr) {
        // Reuses the last scroll mode, so after refreshNumer(s, false) later refreshes keep
        // jumping too.
        refreshNumer(numStr, isCanScroll);
    }

    public void refreshNumer(String numStr, boolean isCanScroll){
        this.numStr = numStr;
        this.isCanScroll = isCanScroll;
        // Order matters: setValue pairs digits with children by index, so the old boxes must be
        // removed before addItems appends new ones.
        removeAllViews();
        addItems(numStr);
        setValue(numStr);
    }

    public String getNumStr() {
        return numStr;
    }

    //增加numberbar的item，数量至少为minCount，数字变长时缩小字号和内边距以适应尺寸
    private void addItems(String number){
        // Worked example with the defaults (minCount 6, size 20, padding 10): an 8-character
        // number gives acc = 2.6, so the text size is (int)17.4 = 17 and the padding is (int)7.4 =
        // 7. Both values are clamped at 0. Numbers with minCount characters or fewer keep the
        // defaults and still get minCount boxes.
        int realCount = minCount;
        int newPadding = itemInnerPading;
        int newTextSize = defaultTextSize;
        if (number.length() > minCount){
            realCount = number.length();
            float acc = 1.3f*(realCount - minCount);
            newTextSize = (int)(newTextSize - acc);
            newPadding = (int)(newPadding - acc);
            if (newTextSize < 0) newTextSize = 0;
            if (newPadding < 0) newPadding = 0;
        }
        for (int i = 0; i< realCount; i++){
            NumerItem numerItem = new NumerItem(getContext(),
                    newTextSize,
                    itemHeight);
            numerItem.setOverScrollMode(NumerItem.OVER_SCROLL_NEVER);
            // Width 0 with weight 1 gives every box an equal share of the row width.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(0, itemHeight, 1);
            layoutParams.setMargins(2, 0, 2, 0);
            numerItem.setPadding(newPadding, 0, newPadding, 0);
            numerItem.setBackgroundResource(itemBg);
            numerItem.setLayoutParams(layoutParams);
            addView(numerItem);
        }

    }

    /**
     * 设置数字box的值
     * @param numerStr
     */
    public void setValue(String numerStr){
        // Digits are matched from the right, so i = 0 pairs the last character with the last box.
        // Boxes to the left of a shorter number get no digit and keep what they show. Each box's
        // scroll step is raised by its own index, so boxes further right scroll faster. Because
        // setV adds, calling this again on the same boxes raises the steps again.
        int childCount = getChildCount();
        char[] nums = numerStr.toCharArray();
        int numberLen = numerStr.length();
        for (int i = 0; i < childCount; i++){
            NumerItem numerItem = (NumerItem) getChildAt(childCount - i - 1);
            numerItem.setV(childCount - i -1);
            if ( i <= numberLen-1){
                // Each character must be a decimal digit, or Integer.valueOf throws
                // NumberFormatException. If the number has more characters than there are boxes,
                // its leftmost characters are dropped.
                String num = ""+nums[numberLen - i - 1];
                numerItem.setNum(Integer.valueOf(num), isCanScroll);
            }
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        // Worked example: 48px at a scaledDensity of 3.0 gives 16.0 + 0.5, which truncates to 16.
        // Adding 0.5 rounds to the nearest value for positive input.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 初始化自定义属性
     * @param context
     * @param attributeSet
     */
    private void initAttributes(Context context, AttributeSet attributeSet){
        // Indexes 0 to 6 are positions in the R.styleable.MyNumerLayout array and must follow its
        // order.
        TypedArray typedArray = getTypedArray(context, attributeSet, R.styleable.MyNumerLayout);
        if(typedArray != null){
            try {
                //px -> sp
                defaultTextSize =  typedArray.getDimensionPixelSize(4, getDimension(R.dimen.sp_16));
                // TypedArray returns pixels, but NumerItem passes the size to
                // TextView.setTextSize, which treats the number as sp.
                defaultTextSize = px2sp(getContext(), defaultTextSize);

                defult_text_color = typedArray.getColor(3, getColor(R.color.black1));
                itemBg = typedArray.getResourceId(0, R.drawable.text_view_border);
                minCount = typedArray.getInt(6, 3);
                isCanScroll = typedArray.getBoolean(1, true);

                itemInnerPading = typedArray.getDimensionPixelSize(2, 10);
                itemHeight = typedArray.getDimensionPixelSize(5, 10);
            }finally{
                // Recycling in finally returns the array even if a read throws. The array must not
                // be used afterwards.
                typedArray.recycle();
            }
        }
    }

    private String getString(int id){
        return getResources().getString(id);
    }

    private int getColor(int id){
        return getResources().getColor(id);
    }

    private int getDimension(int id){
        return getResources().getDimensionPixelSize(id);
    }

    private Drawable getDrawable(int id){
        return getResources().getDrawable(id);
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr){
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }


    @Override
    public void setItemBg(int itemBgId) {
        // Like setItemTextSize and setMinCount, this only stores the value. Existing boxes change
        // at the next refreshNumer, which rebuilds them.
        itemBg = itemBgId;
    }

    @Override
    public void setItemTextSize(int textSize) {
        // Expected in sp. Unlike the XML value, a size set here is not converted.
        defaultTextSize = textSize;
    }

    @Override
    public void setMinCount(int count) {
        minCount = count;
    }

    @Override
    public void setItemTextColor(int textColor) {
        this.defult_text_color = textColor;
    }
}
