/*
 * Builds a long, centred toast from the custom_toast layout with a title and a content line, and
 * lets the caller choose whether the title shows. makeText only builds the toast; the caller still
 * calls show().
 */
package cn.renridor.yinglian.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;

public class CustomToast extends Toast {
	/**
	 * Each toast holds the TextViews of its own view, and setTitleVis acts on that view.
	 */
	private TextView custom_toast_title;
	private TextView custom_toast_content;

	/**
	 * Only makeText fills the title and content views; a toast made directly with this constructor
	 * has neither.
	 */
	public CustomToast(Context context) {
		super(context);
	}

	public static CustomToast makeText(Context context, String title,
			String content, int titleVis) {
		CustomToast toast = new CustomToast(context);
		View view = View.inflate(context, R.layout.custom_toast, null);
		toast.custom_toast_title = (TextView) view
				.findViewById(R.id.custom_toast_title);
		toast.custom_toast_content = (TextView) view
				.findViewById(R.id.custom_toast_content);

		// 设置内容
		toast.custom_toast_title.setText(title);
		toast.custom_toast_content.setText(content);
		// 设置时长
		toast.setDuration(Toast.LENGTH_LONG);
		// 设置布局
		toast.setView(view);
		// 设置位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		// titleVis is a View visibility constant such as View.VISIBLE or View.GONE, and it applies
		// to the title only.
		toast.setTitleVis(titleVis);
		return toast;
	}

	// 设置标题显示与隐藏
	private void setTitleVis(int titleVis) {
		custom_toast_title.setVisibility(titleVis);
	}

}
