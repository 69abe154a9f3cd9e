/*
 * Frame layout that reports its own size changes to an OnResizeListener and soft keyboard show and
 * hide transitions to an IOnKeyboardStateChangedListener. On every global layout it compares the
 * screen height with the window's visible frame and treats a gap over a third of the screen as an
 * open keyboard. Listeners hear only changes of that verdict.
 */
package cn.renridor.yinglian.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KeyboardListenFrameLayout extends FrameLayout {
	private OnResizeListener mListener;
	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;
	/**
	 * Last keyboard verdict; starting at false means a first layout with the keyboard hidden
	 * reports nothing, while the first opening reports SHOW.
	 */
	private boolean lastStatus = false;
	public static final byte KEYBOARD_STATE_INIT = -1;
	public static final byte KEYBOARD_STATE_HIDE = -2;
	public static final byte KEYBOARD_STATE_SHOW = -3;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public KeyboardListenFrameLayout(Context context) {
		super(context);
		init();
	}

	public KeyboardListenFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeyboardListenFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	public void setOnKeyboardStateChangedListener(
			IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
		this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
	}

	public interface IOnKeyboardStateChangedListener {
		public void onKeyboardStateChanged(int state, int height);
	}

	/**
	 * Each constructor calls this once; the host context must be an Activity, because the listener
	 * casts it to read the window's visible frame.
	 */
	public void init() {

		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// Screen height is read on first use and cached for later layouts.
					private int screenheight = 0;

					// Inside this listener getHeight() resolves to this method, so it returns the
					// screen height, not the layout's height.
					public int getHeight() {
						if (screenheight > 0)
							return screenheight;
						WindowManager wm = (WindowManager) getContext()
								.getSystemService(Context.WINDOW_SERVICE);
						screenheight = wm.getDefaultDisplay().getHeight();
						return screenheight;
					}

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						((Activity) getContext()).getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(r);
						boolean isShown = false;
						int screenHeight = getHeight();// 屏幕的高度,获取终端显示信息
						// Example: on a 1920-pixel screen a visible frame of 1000 gives 920, above
						// 640, so the keyboard counts as shown; a frame of 1800 gives 120 and
						// counts as hidden.
						int heightDiff = screenHeight - (r.bottom - r.top);// 即虚拟键盘的高度,get
																			//window中显示的高度
						if (Math.abs(heightDiff) > screenHeight / 3) {// 超过屏幕的三分之一
							isShown = true;
						} else {
							isShown = false;
						}
						// heightDiff is passed as the height for both HIDE and SHOW.
						if (KeyboardListenFrameLayout.this.lastStatus != isShown) {
							KeyboardListenFrameLayout.this.lastStatus = isShown;
							if (!isShown
									&& onKeyboardStateChangedListener != null) {
								KeyboardListenFrameLayout.this.onKeyboardStateChangedListener
										.onKeyboardStateChanged(
												KeyboardListenFrameLayout.KEYBOARD_STATE_HIDE,
												heightDiff);
							}
							if (isShown
									&& onKeyboardStateChangedListener != null) {
								KeyboardListenFrameLayout.this.onKeyboardStateChangedListener
										.onKeyboardStateChanged(
												KeyboardListenFrameLayout.KEYBOARD_STATE_SHOW,
												heightDiff);
							}

						}

					}
				});
	}
}
