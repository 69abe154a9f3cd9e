/*
 * Dialog with a transparent background that shows the given view inside the operate_view layout
 * and is dismissed when operate_view_layout is clicked.
 */
package cn.renridor.yinglian.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.renridor.yinglian.R;

/**
 * 包裹传入视图的对话框，点击布局即关闭
 */
public class OperateView extends Dialog implements View.OnClickListener{
    private LinearLayout operate;
    public OperateView(Context context,View view) {
        super(context, R.style.operate_);
        View v = View.inflate(context,R.layout.operate_view,null);
        ((LinearLayout)v).addView(view);
        setContentView(v);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        operate = (LinearLayout) findViewById(R.id.operate_view_layout);
        operate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
