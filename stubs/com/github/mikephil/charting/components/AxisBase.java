/*
 * Stand-in for MPAndroidChart 2.x's AxisBase: how a chart axis is drawn (grid lines, axis line
 * width in dp and colour, label colour).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {

	private boolean drawGridLines = true;
	private boolean drawAxisLine = true;
	private int textColor = Color.BLACK;
	private float axisLineWidth = 1f;
	private int axisLineColor = Color.GRAY;

	public void setDrawGridLines(boolean enabled) {
		this.drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		this.drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setAxisLineWidth(float width) {
		this.axisLineWidth = width;
	}

	public float getAxisLineWidth() {
		return axisLineWidth;
	}

	public void setAxisLineColor(int color) {
		this.axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}
}
