/*
 * Three outcome callbacks for a share: success, failure or cancel.
 */
package cn.renridor.yinglian.listener;

public interface ShareListener {

	void onSuccess();

	void onFail();

	void onCancel();
}
