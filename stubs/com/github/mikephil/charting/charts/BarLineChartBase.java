/*
 * Stand-in for MPAndroidChart 2.x's BarLineChartBase: a plain chart View that keeps the data and
 * settings it is given and draws them: value range 0..Y axis maximum, x slots of equal width (one
 * per x label), axes, grid, value texts, legend, description, and on a tap the highlighted entry
 * with the MarkerView. It neither zooms, drags nor animates, so those settings change nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

	protected T mData;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The plotting area, inside the axis labels. */
	protected final RectF content = new RectF();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private String description = "";
	private String noDataText = "No chart data available.";
	private int maxVisibleValueCount = 100;
	private boolean drawGridBackground = true;
	private boolean highlightEnabled = true;
	private MarkerView markerView;
	private int highlightIndex = -1;
	private float yMax = 1f;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		mData = data;
		highlightIndex = -1;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	public void setNoDataText(String text) {
		this.noDataText = text;
	}

	/** Value texts are drawn only while the chart has at most this many entries. */
	public void setMaxVisibleValueCount(int count) {
		this.maxVisibleValueCount = count;
	}

	public void setDrawGridBackground(boolean enabled) {
		this.drawGridBackground = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		this.highlightEnabled = enabled;
		if (!enabled) {
			highlightIndex = -1;
		}
	}

	public void setMarkerView(MarkerView markerView) {
		this.markerView = markerView;
	}

	/**
	 * In MPAndroidChart these turn on pinch zoom, scaling, double-tap zoom and dragging, and
	 * animateY and animateXY animate the chart in; here every one of these bodies is empty and
	 * ignores its argument.
	 */
	public void setPinchZoom(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void animateY(int durationMillis) {
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
	}

	/** Draws the data sets into {@link #content}. */
	protected abstract void drawData(Canvas canvas);

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	/** Centre x of slot xIndex. */
	protected float xPos(int xIndex) {
		return content.left + (xIndex + 0.5f) * slotWidth();
	}

	protected float slotWidth() {
		return content.width() / Math.max(1, mData.getXValCount());
	}

	protected float yPos(float value) {
		return content.bottom - value / yMax * content.height();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(dp(10));
		if (mData == null || mData.getYValCount() == 0) {
			paint.setColor(Color.rgb(247, 189, 51));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		yMax = Float.isNaN(axisLeft.getAxisMaxValue()) ? mData.getYMax() * 1.1f : axisLeft.getAxisMaxValue();
		if (yMax <= 0) {
			yMax = 1f;
		}
		float labelWidth = paint.measureText(label(axisLeft, yMax) + "0") + dp(4);
		float textHeight = paint.getFontSpacing();
		boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		content.set(labelWidth, textHeight + (xBottom ? dp(4) : textHeight + dp(4)),
				getWidth() - labelWidth, getHeight() - (xBottom ? textHeight + dp(4) : 0) - textHeight);
		if (drawGridBackground) {
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(content, paint);
		}
		drawAxes(canvas, textHeight, xBottom);
		drawData(canvas);
		drawValues(canvas);
		drawHighlight(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		if (description.length() > 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
		}
		if (legend.isEnabled()) {
			float x = content.left;
			paint.setTextAlign(Paint.Align.LEFT);
			for (DataSet<? extends Entry> set : mData.getDataSets()) {
				paint.setColor(set.getColor());
				canvas.drawRect(x, getHeight() - dp(12), x + dp(8), getHeight() - dp(4), paint);
				paint.setColor(Color.BLACK);
				canvas.drawText(String.valueOf(set.getLabel()), x + dp(12), getHeight() - dp(4), paint);
				x += dp(24) + paint.measureText(String.valueOf(set.getLabel()));
			}
		}
	}

	private void drawAxes(Canvas canvas, float textHeight, boolean xBottom) {
		int count = axisLeft.getLabelCount();
		for (int i = 0; i < count; i++) {
			float value = yMax * i / (count - 1);
			float y = yPos(value);
			if (axisLeft.isDrawGridLinesEnabled()) {
				line(canvas, content.left, y, content.right, y, Color.rgb(220, 220, 220), 1f);
			}
			text(canvas, label(axisLeft, value), content.left - dp(4), y, Paint.Align.RIGHT, axisLeft.getTextColor());
			text(canvas, label(axisRight, value), content.right + dp(4), y, Paint.Align.LEFT, axisRight.getTextColor());
		}
		List<String> xVals = mData.getXVals();
		float labelY = xBottom ? content.bottom + textHeight : content.top - dp(4);
		for (int i = 0; i < xVals.size(); i++) {
			if (xAxis.isDrawGridLinesEnabled()) {
				line(canvas, xPos(i), content.top, xPos(i), content.bottom, Color.rgb(220, 220, 220), 1f);
			}
			text(canvas, xVals.get(i), xPos(i), labelY, Paint.Align.CENTER, xAxis.getTextColor());
		}
		if (axisLeft.isDrawAxisLineEnabled()) {
			line(canvas, content.left, content.top, content.left, content.bottom, axisLeft.getAxisLineColor(),
					axisLeft.getAxisLineWidth());
		}
		if (axisRight.isDrawAxisLineEnabled()) {
			line(canvas, content.right, content.top, content.right, content.bottom, axisRight.getAxisLineColor(),
					axisRight.getAxisLineWidth());
		}
		if (xAxis.isDrawAxisLineEnabled()) {
			float y = xBottom ? content.bottom : content.top;
			line(canvas, content.left, y, content.right, y, xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
		}
	}

	private void drawValues(Canvas canvas) {
		if (mData.getYValCount() > maxVisibleValueCount) {
			return;
		}
		ValueFormatter formatter = mData.getValueFormatter();
		float size = paint.getTextSize();
		paint.setTextSize(dp(mData.getValueTextSize()));
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			if (!set.isDrawValuesEnabled()) {
				continue;
			}
			for (Entry entry : set.getYVals()) {
				String text = formatter != null ? formatter.getFormattedValue(entry.getVal())
						: new DecimalFormat("0.#").format(entry.getVal());
				text(canvas, text, xPos(entry.getXIndex()), yPos(entry.getVal()) - dp(4), Paint.Align.CENTER,
						mData.getValueTextColor());
			}
		}
		paint.setTextSize(size);
	}

	private void drawHighlight(Canvas canvas) {
		if (highlightIndex < 0) {
			return;
		}
		List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
		// The library highlights the data set whose value lies closest to the touch point; here
		// the first data set that has an entry at the tapped x index is chosen, and the others are
		// not searched.
		for (int i = 0; i < sets.size(); i++) {
			Entry entry = sets.get(i).getEntryForXIndex(highlightIndex);
			if (entry == null) {
				continue;
			}
			float x = xPos(highlightIndex);
			line(canvas, x, content.top, x, content.bottom, sets.get(i).getHighLightColor(), 1f);
			if (markerView != null) {
				markerView.refreshContent(entry, i);
				markerView.draw(canvas, x, yPos(entry.getVal()));
			}
			return;
		}
	}

	/** A tap selects the entry under it (a second tap on it clears the selection). */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!highlightEnabled || mData == null || content.width() <= 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int index = (int) ((event.getX() - content.left) / slotWidth());
			if (index < 0 || index >= mData.getXValCount()) {
				return false;
			}
			highlightIndex = index == highlightIndex ? -1 : index;
			invalidate();
		}
		return true;
	}

	private String label(YAxis axis, float value) {
		return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value)
				: new DecimalFormat("0.#").format(value);
	}

	private void text(Canvas canvas, String text, float x, float y, Paint.Align align, int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(align);
		paint.setColor(color);
		canvas.drawText(text == null ? "" : text, x, y, paint);
	}

	protected void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float widthDp) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(dp(widthDp));
		canvas.drawLine(x1, y1, x2, y2, paint);
	}
}
