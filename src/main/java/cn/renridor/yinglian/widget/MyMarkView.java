/*
 * Chart marker that shows the income and the day of a touched entry, centred horizontally above
 * the point.
 */
package cn.renridor.yinglian.widget;

import android.content.Context;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

/**
 * 自定义运动圈收益里面的markerview
 * 
 */
public class MyMarkView extends MarkerView{
	private TextView tv_income;
	private TextView tv_day;
	public MyMarkView(Context context, int layoutResource) {
		super(context, layoutResource); 
		tv_day=(TextView) findViewById(R.id.tv_day);
		tv_income=(TextView) findViewById(R.id.tv_income);
	}
	
	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		tv_income.setText("收益："+Utils.formatNumber(e.getVal(), 0, true));
		// The entry's x-index looks up its day in Constants.totalSevenList, so that list must hold
		// an element for each x-index in the chart.
		tv_day.setText(""+(Constants.totalSevenList.get(e.getXIndex()).day));
	}
	
	@Override
	public int getXOffset() {
		// Example: a marker 120 pixels wide shifts left by 60; the y offset sets its bottom edge
		// on the point.
		return -(getWidth()/2);
	}
	
	@Override
	public int getYOffset() {
		return -getHeight();
	}
}
