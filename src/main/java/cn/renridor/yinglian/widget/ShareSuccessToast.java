/*
 * Builds a long, centred toast from the share_toast layout with the given text, and shows it
 * before returning it.
 */
package cn.renridor.yinglian.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;

public class ShareSuccessToast extends Toast {

	public ShareSuccessToast(Context context) {
		super(context);
	}

	public static ShareSuccessToast makeToast(Context context,
			String title) {
		ShareSuccessToast toast = new ShareSuccessToast(context);
		View view = View.inflate(context, R.layout.share_toast, null);
		TextView tv_content=(TextView) view
				.findViewById(R.id.tv_share_content);
		
		//设置内容
		tv_content.setText(title);		
		// 设置时长
		toast.setDuration(Toast.LENGTH_LONG);
		// 设置布局
		toast.setView(view);
		// 设置位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The toast is already showing when it is returned, so callers don't need to call show().
		toast.show();
		return toast;
	}

}
