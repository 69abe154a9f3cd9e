/*
 * Builds a short, centred toast from the customer_share_toast layout with one line of content;
 * makeText returns it without showing it.
 */
package cn.renridor.yinglian.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;

public class CustomerShareToast extends Toast {

	public CustomerShareToast(Context context) {
		super(context);
	}

	public static CustomerShareToast makeText(Context context, String content,
			int titleVis) {
		CustomerShareToast toast = new CustomerShareToast(context);
		// Each call inflates a fresh view, so toasts from separate calls never share text.
		View view = View.inflate(context, R.layout.customer_share_toast, null);
		TextView tv_content = (TextView) view
				.findViewById(R.id.custom_share_toast_content);

		// 设置内容
		tv_content.setText(content);
		// 设置时长
		toast.setDuration(Toast.LENGTH_SHORT);
		// 设置布局
		toast.setView(view);
		// 设置位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

}
