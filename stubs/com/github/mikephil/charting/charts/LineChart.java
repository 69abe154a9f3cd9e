/*
 * Stand-in for MPAndroidChart 2.x's LineChart: each data set as a line through its entries, with a
 * circle (and hole) on every entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawData(Canvas canvas) {
		for (LineDataSet set : mData.getDataSets()) {
			Path path = new Path();
			for (Entry entry : set.getYVals()) {
				float x = xPos(entry.getXIndex());
				float y = yPos(entry.getVal());
				if (path.isEmpty()) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(dp(set.getLineWidth()));
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			float radius = dp(set.getCircleSize()) / 2f;
			// Circles and holes are always drawn on every entry here; the real LineChart draws
			// them only when the data set has circles (and holes) enabled.
			for (Entry entry : set.getYVals()) {
				float x = xPos(entry.getXIndex());
				float y = yPos(entry.getVal());
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, radius, paint);
				paint.setColor(set.getCircleColorHole());
				canvas.drawCircle(x, y, radius / 2f, paint);
			}
		}
	}
}
