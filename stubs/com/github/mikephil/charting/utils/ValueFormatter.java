/*
 * Stand-in for MPAndroidChart 2.x's ValueFormatter: turns a chart value into the text drawn for
 * it (over a point or bar, or as a Y axis label).
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

	String getFormattedValue(float value);
}
