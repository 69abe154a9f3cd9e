/*
 * Callback for grid taps, receiving the item and the tapped view's id.
 */
package cn.renridor.local_pics_library;

public interface MyMutiOnitemClickListener {
	void onItemClick(Object obj,int id);
}
