/*
 * Stand-in for MPAndroidChart 2.x's MarkerView: a layout drawn over the chart at the highlighted
 * entry; subclasses fill it in refreshContent and place it with the offsets.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	public abstract void refreshContent(Entry e, int dataSetIndex);

	/** Pixels from the entry's x to the marker's left edge. */
	public abstract int getXOffset();

	/** Pixels from the entry's y to the marker's top edge. */
	public abstract int getYOffset();

	/** Lays the marker out at its own size and draws it at the entry's point (posx, posy). */
	public void draw(Canvas canvas, float posx, float posy) {
		measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		canvas.save();
		canvas.translate(posx + getXOffset(), posy + getYOffset());
		draw(canvas);
		canvas.restore();
	}
}
