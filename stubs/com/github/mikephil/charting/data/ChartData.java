/*
 * Stand-in for MPAndroidChart 2.x's ChartData: the x labels and data sets of a chart, with the
 * formatter, size (dp) and colour of the value texts.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

	private final List<String> xVals;
	private final List<T> dataSets;
	private ValueFormatter valueFormatter;
	private float valueTextSize = 9f;
	private int valueTextColor = Color.BLACK;

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	/** Number of x slots: the x labels, or more when an entry lies beyond them. */
	public int getXValCount() {
		int count = xVals.size();
		for (T set : dataSets) {
			for (Entry entry : set.getYVals()) {
				count = Math.max(count, entry.getXIndex() + 1);
			}
		}
		return count;
	}

	public int getYValCount() {
		int count = 0;
		for (T set : dataSets) {
			count += set.getYVals().size();
		}
		return count;
	}

	public float getYMax() {
		float max = 0f;
		for (T set : dataSets) {
			for (Entry entry : set.getYVals()) {
				max = Math.max(max, entry.getVal());
			}
		}
		return max;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		this.valueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setValueTextSize(float size) {
		this.valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		this.valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}
}
