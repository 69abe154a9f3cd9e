/*
 * Sets a TextView's text size from its character count, shrinking longer texts so numbers fit.
 */
package cn.renridor.yinglian.helper;

import android.widget.TextView;

/**
 * TextView辅助工具类
 * 主要提供TextView的辅助功能
 *
 */
public class TextViewHelper{

    /**
     * 根据字体内容自动调整字体大小
     */
    public static void autoFit(TextView textView){
        // Null views and null or "" text are left unchanged.
        if(textView==null||textView.getText()==null||textView.getText().equals("")){

        }else{
            String text=textView.getText().toString();
            textView.getContext();
            int lenth=text.length();
            // Sizes are sp values: "12345" gets 18 and "123456" gets 10. A length of 0 that
            // reaches the switch matches no case and keeps the current size.
            if(lenth>5){
                textView.setTextSize(10);
            }else{
                switch (lenth){
                    case 1:
                        textView.setTextSize(38);
                        break;
                    case 2:
                        textView.setTextSize(28); //2*28
                        break;
                    case 3:
                        textView.setTextSize(25); //3*25
                        break;
                    case 4:
                        textView.setTextSize(20); //4*20
                        break;
                    case 5:
                        textView.setTextSize(18); //5*18
                        break;
                }
            }
        }
    }
}
