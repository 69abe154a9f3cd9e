/*
 * Dialog fragment that reads a blur radius and a scale factor from its arguments in onCreate, then
 * in onStart dims the window behind the dialog by an amount derived from the radius. Missing
 * arguments or missing keys fall back to 8 and 4.0.
 */
package cn.renridor.yinglian.widget.blurdialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

/**
 * 背景“模糊”的DialogFragment：这里不真正做模糊，按模糊半径把背后的界面调暗。
 * 参数（setArguments）：BUNDLE_KEY_BLUR_RADIUS 模糊半径，BUNDLE_KEY_DOWN_SCALE_FACTOR 缩小倍数。
 * 调用方一律用getFragmentManager()显示，所以基于android.app.DialogFragment。
 */
public class BlurDialogFragment extends DialogFragment {

	public static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
	public static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";

	private static final String TAG = "BlurDialogFragment";
	private static final int DEFAULT_BLUR_RADIUS = 8;
	private static final float DEFAULT_DOWN_SCALE_FACTOR = 4.0f;

	private int mRadius = DEFAULT_BLUR_RADIUS;
	private float mDownScaleFactor = DEFAULT_DOWN_SCALE_FACTOR;
	private boolean mDebug = false;

	/** 是否打印调试日志 */
	public void debug(boolean debug) {
		// This only affects logging if called before onCreate, which is where the values are
		// printed.
		mDebug = debug;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS, DEFAULT_BLUR_RADIUS);
			mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, DEFAULT_DOWN_SCALE_FACTOR);
		}
		if (mDebug) {
			Log.d(TAG, "radius=" + mRadius + ", downScaleFactor=" + mDownScaleFactor);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null && getDialog().getWindow() != null) {
			// 半径越大背景越暗，最多0.8
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Radius 8 gives 0.3 + 0.16 = 0.46, and a radius of 25 or more reaches the 0.8 cap;
			// dividing by 50f keeps small radii from rounding down to 0.
			getDialog().getWindow().setDimAmount(Math.min(0.8f, 0.3f + mRadius / 50f));
		}
	}
}
