/*
 * Upload callbacks: BaseNetworkUtill calls onStart, then either onFialure or onSuccess with the
 * response text.
 */
package cn.renridor.yinglian.listener;

public interface UpLoadListener {
	
	void onFialure();
	
	void onSuccess(String url);
	
	void onStart();

}
