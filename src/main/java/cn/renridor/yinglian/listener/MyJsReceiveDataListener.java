/*
 * Callback for task data: onReveive receives keyed content with a URL and match id, and onFile
 * receives content alone.
 */
package cn.renridor.yinglian.listener;

public interface MyJsReceiveDataListener {
	
	
	void onFile(int taskId,Object content);
	
	void onReveive(int taskId, String key,String url,Object content,String taskMachId);

}
