/*
 * Builds a dialog in code with no title, a spinner and a centered message below it; createDialog
 * only calls the constructor, and setMessage returns the dialog for chaining.
 */
package cn.renridor.yinglian.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈加文字的等待对话框。
 */
public class CustomProgressDialog extends Dialog {

	private TextView messageTv;

	public CustomProgressDialog(Context context) {
		super(context);
		// This must run before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp converted to pixels and truncated; at density 1.5 this gives 24.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageTv = new TextView(context);
		messageTv.setGravity(Gravity.CENTER);
		layout.addView(messageTv);
		setContentView(layout);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public CustomProgressDialog setMessage(String message) {
		messageTv.setText(message);
		return this;
	}
}
