/*
 * Callback for task data: onReceive gets keyed content with its URL, and onFile gets content
 * alone.
 */
package cn.renridor.yinglian.listener;

public interface MyReceiveDataListener {


	void onReceive(int taskId, String key, String url, Object content);


	void onFile(int taskId, Object content);
}
