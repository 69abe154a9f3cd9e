/*
 * Supplies a wheel's items as strings by index, plus their count and a maximum length.
 */
package cn.renridor.yinglian.widget.timepicker;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
