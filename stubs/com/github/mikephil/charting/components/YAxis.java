/*
 * Stand-in for MPAndroidChart 2.x's YAxis: a value axis from 0 to its maximum (set, or a bit over
 * the largest value), with labelCount evenly spaced labels.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

	private ValueFormatter valueFormatter;
	private int labelCount = 6;
	private float axisMaxValue = Float.NaN;

	public void setValueFormatter(ValueFormatter formatter) {
		this.valueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setLabelCount(int count) {
		this.labelCount = Math.max(2, count);
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setAxisMaxValue(float max) {
		this.axisMaxValue = max;
	}

	/** NaN when not set. */
	public float getAxisMaxValue() {
		return axisMaxValue;
	}
}
