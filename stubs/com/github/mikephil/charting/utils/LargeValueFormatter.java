/*
 * Stand-in for MPAndroidChart 2.x's LargeValueFormatter: writes large values short, with a
 * thousands suffix (1500 -> "1.5k", 2000000 -> "2m"; then "b", "t").
 */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LargeValueFormatter implements ValueFormatter {

	private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

	private final DecimalFormat format = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.US));

	@Override
	public String getFormattedValue(float value) {
		double v = value;
		int i = 0;
		while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
			v /= 1000;
			i++;
		}
		return format.format(v) + SUFFIX[i];
	}
}
