/*
 * View that paints a ripple on touch: a press records its time and ripple centre and sets
 * isPushButton, so dispatchDraw fills the background and draws a circle that grows by DIFFUSE_GAP
 * every INVALIDATE_DURATION ms up to maxRadio. A release after the long-press timeout, a cancel,
 * or the circle reaching maxRadio stops it through clearData. Clicks are dispatched on release
 * inside the bounds.
 */
package cn.renridor.yinglian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.utils.DensityUtil;

public class WaterButton extends View {

	private static final int INVALIDATE_DURATION = 2; // 重绘间隔时间

	/**
	 * Static, so every instance shares it, and each constructor sets it again.
	 */
	private static int TAP_TIMEOUT; // 单击超时，超过这个时间则绘制纯净的按钮背景，取消涟漪特效(ms)

	private static int DIFFUSE_GAP = 2; // 波纹每次递增的距离

	private int shaderRadio;

	private boolean isPushButton;

	private float eventX, eventY;

	private Paint colorPaint; // 绘制涟漪效果画笔

	private Paint bottomPaint; // 绘制按钮背景色画笔

	private OnClickListener clickListener = null;

	private int pointX; // 背景绘制原点

	private int pointY;

	private int maxRadio = 72; // 默认最大冲击波半径

	private int viewWidth; // 绘制区域长

	private int viewHeight; // 绘制区域宽

	private long downTime = 0; // 触发时间

	private boolean enabled = true;

	/**
	 * Sizes are converted from dp to pixels: a step of 4dp and a maximum radius of 34dp.
	 */
	public WaterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		TAP_TIMEOUT = ViewConfiguration.getLongPressTimeout();
		DIFFUSE_GAP = DensityUtil.dip2px(context, 4);
		maxRadio = DensityUtil.dip2px(context, 34);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only this flag is stored; while it is false, onTouchEvent returns false and ignores
		// every touch.
		this.enabled = enabled;
	}

	private void initPaint() {
		colorPaint = new Paint();
		bottomPaint = new Paint();
		colorPaint.setColor(getResources().getColor(R.color.reveal_color));
		bottomPaint.setColor(getResources().getColor(R.color.bottom_color));
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!enabled) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (downTime == 0) {
				downTime = SystemClock.elapsedRealtime();
			}
			if (Build.VERSION.SDK_INT < 21) {
				// The ripple centre is the pivot, moved by half the view's width and height below
				// API 21.
				eventX = this.getPivotX() + this.getWidth() / 2;
				eventY = this.getPivotY() + this.getHeight() / 2;
			} else {
				eventX = this.getPivotX();
				eventY = this.getPivotY();
			}
			Log.i("x,y,getx,gety", eventX + "," + eventY + "-----"
					+ this.getPivotX() + "," + this.getPivotY());
			countMaxRadio();
			isPushButton = true;
			break;
		case MotionEvent.ACTION_UP:
			// A short tap lets the ripple keep growing; a press held at least TAP_TIMEOUT clears
			// it at once.
			if (SystemClock.elapsedRealtime() - downTime < TAP_TIMEOUT) {
				postInvalidate();
			} else {
				// 点击太久，取消绘制圆形
				clearData();
			}
			// The listener is called here because this method never passes events to super, so the
			// framework's own click handling does not run.
			if (clickListener != null) {
				boolean isContain = getHitRect().contains((int) event.getX(),
						(int) event.getY());
				if (isContain) {
					clickListener.onClick(WaterButton.this);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearData();
			break;
		}

		// Returning true claims the whole gesture, so the later UP and CANCEL events reach this
		// view.
		return true;
	}

	public Rect getHitRect() {
		Rect topRect = new Rect(0, 0, getWidth(), getHeight());
		return topRect;
	}

	@Override
	public void setOnClickListener(final OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
	}

	private void countMaxRadio() {
	}

	private void clearData() {
		downTime = 0;
		isPushButton = false;
		// Resets the step to the same 4dp value the constructor sets.
		DIFFUSE_GAP = DensityUtil.dip2px(getContext(), 4);
		shaderRadio = 0;
		postInvalidate();
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isPushButton) {
			// 绘制背景纯色
			canvas.drawRect(pointX, pointY, pointX + viewWidth, pointY
					+ viewHeight, bottomPaint);
			// 绘制水波纹
			canvas.save();
			canvas.clipRect(pointX, pointY, pointX + viewWidth, pointY
					+ viewHeight);
			canvas.drawCircle(eventX, eventY, shaderRadio, colorPaint);
			canvas.restore();
			// Example: at density 2 the step is 8 and the limit 68, so circles of radius 0, 8, ...
			// 72 are drawn before clearData runs.
			if (shaderRadio < maxRadio) {
				postInvalidateDelayed(INVALIDATE_DURATION, pointX, pointY,
						pointX + viewWidth, pointY + viewHeight);
				shaderRadio += DIFFUSE_GAP;
			} else {
				clearData();
			}
		}
	}

}
