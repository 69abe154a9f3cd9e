/*
 * Stand-in for MPAndroidChart 2.x's XAxis: the label axis, above or below the chart. Every label
 * is drawn, so setSpaceBetweenLabels has nothing to thin out.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.TOP;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	public void setSpaceBetweenLabels(int characters) {
	}
}
