/*
 * An abstract BaseAdapter subclass that adds no members and leaves every adapter method to
 * subclasses.
 */
package cn.renridor.yinglian.card;

import android.widget.BaseAdapter;

public abstract class BaseCardAdapter extends BaseAdapter {
}
