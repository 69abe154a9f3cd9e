/*
 * Callback receiving a wheel and its old and new int values on change.
 */
package cn.renridor.yinglian.widget.timepicker;

public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
