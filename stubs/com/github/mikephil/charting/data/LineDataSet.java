/*
 * Stand-in for MPAndroidChart 2.x's LineDataSet: a line series, drawn as a line through its
 * entries with a circle on each (sizes in dp).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

	private float lineWidth = 1f;
	private float circleSize = 8f;
	private int circleColor = Color.rgb(140, 234, 255);
	private int circleColorHole = Color.WHITE;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float size) {
		this.circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleColor(int color) {
		this.circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColorHole(int color) {
		this.circleColorHole = color;
	}

	public int getCircleColorHole() {
		return circleColorHole;
	}
}
