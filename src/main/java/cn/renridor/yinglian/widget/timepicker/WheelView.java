/*
 * Draws a vertical wheel of adapter strings around a centred selection band and turns touch drags
 * into changes of currentItem. Drags feed pixel distances into scrollBy, which keeps the
 * fractional part in scrollOffset and moves currentItem by whole rows. On release, a fling
 * distance derived from velocity is added, and the leftover offset is rounded to the nearest row
 * and then reset. Every change of currentItem goes through setCurrentItem, which clamps it and
 * notifies the changing listeners, while the scrolling listeners hear only the start and end of a
 * drag.
 */
package cn.renridor.yinglian.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列adapter中的项，中间一项为当前项。
 * 手指拖动或快速滑动改变当前项，松手后对齐到最近的一项。
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight;
	/**
	 * Positive when content is dragged down; scrollBy keeps its magnitude below one itemHeight.
	 */
	private float scrollOffset; // 拖动中当前项偏离中线的距离
	private float lastY;
	private boolean isScrolling;
	private VelocityTracker velocityTracker;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Row height and text size scale with screen density: at density 2, a row is 72 px and the
		// text 36 px.
		itemHeight = (int) (36 * density);
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into 0..count-1, so -3 becomes 0; listeners fire only when the index really
		// changes.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Asks for exactly visibleItems rows plus padding (5 rows of 72 px gives 360 px), but
		// resolveSize lets an exact or smaller parent limit win.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// Half the sum of ascent and descent; subtracting it from a row's centre y gives the
		// baseline that centres the glyphs vertically.
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
		// One extra row beyond each visible half means rows sliding in during a drag are already
		// drawn: 5 visible items draw indices current-3 through current+3.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			String text = adapter.getItem(i);
			// Rows for which the adapter returns null are skipped, as happens with
			// ArrayWheelAdapter for indices outside its array.
			if (text == null) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
			textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, getWidth() / 2f, y - textOffset, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing to select, touches are still consumed but ignored.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second, so a flick of 2000 px/s adds 250 px, about three
			// and a half 72 px rows.
			velocityTracker.computeCurrentVelocity(1000);
			// 快速滑动时按速度多滚几项
			float fling = velocityTracker.getYVelocity() / 8f;
			velocityTracker.recycle();
			velocityTracker = null;
			scrollBy(fling);
			// 对齐到最近一项
			setCurrentItem(currentItem - Math.round(scrollOffset / itemHeight));
			scrollOffset = 0;
			invalidate();
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/** 拖动distance像素，越过整项时改变当前项 */
	private void scrollBy(float distance) {
		scrollOffset += distance;
		// Truncates toward zero so only whole rows move the selection: 100 px at 72 px per row
		// moves one row up and leaves 28 px.
		int items = (int) (scrollOffset / itemHeight);
		int target = Math.max(0, Math.min(currentItem - items, adapter.getItemsCount() - 1));
		int moved = currentItem - target;
		setCurrentItem(target);
		// Subtracts only the rows actually moved, which the clamp at either end may make fewer
		// than requested.
		scrollOffset -= moved * itemHeight;
		// 两端不再越界
		if ((currentItem == 0 && scrollOffset > 0) || (currentItem == adapter.getItemsCount() - 1 && scrollOffset < 0)) {
			scrollOffset = 0;
		}
		invalidate();
	}
}
