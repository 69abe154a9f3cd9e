/*
 * Stand-in for MPAndroidChart 2.x's DataSet: the entries of one line or bar series, its label,
 * colour, highlight colour and whether its values are written on the chart.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

	private final List<T> yVals;
	private final String label;
	private int color = Color.rgb(140, 234, 255);
	private int highLightColor = Color.rgb(255, 187, 115);
	private boolean drawValues = true;

	public DataSet(List<T> yVals, String label) {
		this.yVals = yVals == null ? new ArrayList<T>() : yVals;
		this.label = label;
	}

	public List<T> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	/** The entry at x index xIndex, or null. */
	public T getEntryForXIndex(int xIndex) {
		for (T entry : yVals) {
			if (entry.getXIndex() == xIndex) {
				return entry;
			}
		}
		return null;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setHighLightColor(int color) {
		this.highLightColor = color;
	}

	public int getHighLightColor() {
		return highLightColor;
	}

	public void setDrawValues(boolean enabled) {
		this.drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}
}
