/*
 * Callback pair that signals when a wheel's scrolling starts and when it finishes.
 */
package cn.renridor.yinglian.widget.timepicker;

public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}
