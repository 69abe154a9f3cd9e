/*
 * A single callback that takes a holder object when a list item is clicked.
 */
package cn.renridor.yinglian.listener;

public interface MyOnitemClickListener {
	
	
	void onItemClick(Object holder);


}
