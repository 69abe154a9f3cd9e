/*
 * Alert dialog assembled in code by its Builder. The builder only stores the title, the message
 * and the button texts with their listeners, and create lays these out as a vertical column with a
 * row of buttons at the bottom. Each button calls its listener with the dialog and its button
 * constant, then dismisses the dialog. Changes made to the builder after create do not reach a
 * dialog already built.
 */
package cn.renridor.yinglian.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用统一样式的提示框，用Builder设置标题、内容和至多两个按钮。
 * 点击按钮先回调监听，再关闭对话框（同AlertDialog）。
 */
public class CustomerAlertDialog extends Dialog {

	public CustomerAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomerAlertDialog create() {
			final CustomerAlertDialog dialog = new CustomerAlertDialog(context);
			// Requested before setContentView, because Android refuses window features once the
			// window has content.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(padding, padding, padding, padding);
			// A null title leaves the heading out, while the message view is always added and
			// stays empty if no message was set.
			if (title != null) {
				TextView titleTv = new TextView(context);
				titleTv.setText(title);
				titleTv.setTextSize(18);
				titleTv.setGravity(Gravity.CENTER);
				titleTv.setPadding(0, 0, 0, padding);
				layout.addView(titleTv);
			}
			TextView messageTv = new TextView(context);
			messageTv.setText(message);
			messageTv.setTextSize(16);
			messageTv.setPadding(0, 0, 0, padding);
			layout.addView(messageTv);
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// Negative is added first, so it sits to the left of positive; a button whose text is
			// null is left out, and with neither button the row is empty.
			if (negativeText != null) {
				buttons.addView(makeButton(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			}
			if (positiveText != null) {
				buttons.addView(makeButton(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
			}
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		private Button makeButton(final CustomerAlertDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			// Zero width with weight 1 splits the row evenly, so two buttons each take half.
			button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is skipped, and the dialog is still dismissed.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// Dismiss runs after the listener, so the listener sees the dialog still
					// showing.
					dialog.dismiss();
				}
			});
			return button;
		}
	}
}
