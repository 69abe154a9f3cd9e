/*
 * Stand-in for MPAndroidChart 2.x's BarChart: each entry as a bar from 0 in its x slot (data sets
 * side by side), optionally over a grey shadow bar to the top.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

	private boolean drawBarShadow;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawBarShadow(boolean enabled) {
		this.drawBarShadow = enabled;
	}

	@Override
	protected void drawData(Canvas canvas) {
		List<BarDataSet> sets = mData.getDataSets();
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < sets.size(); i++) {
			BarDataSet set = sets.get(i);
			float barsWidth = slotWidth() * (1f - set.getBarSpacePercent() / 100f);
			float width = barsWidth / sets.size();
			for (Entry entry : set.getYVals()) {
				float left = xPos(entry.getXIndex()) - barsWidth / 2f + i * width;
				if (drawBarShadow) {
					// The shadow colour is fixed here at the library's default grey; the real
					// BarChart takes it from the data set's bar shadow colour, which can be set.
					paint.setColor(Color.rgb(215, 215, 215));
					canvas.drawRect(left, content.top, left + width, content.bottom, paint);
				}
				paint.setColor(set.getColor());
				canvas.drawRect(left, yPos(entry.getVal()), left + width, yPos(0), paint);
			}
		}
	}
}
