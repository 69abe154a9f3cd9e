/*
 * Bottom-anchored dialog offering take-picture, gallery and cancel buttons, each forwarding its
 * click to an ImageChoose callback supplied by the caller. The constructor inflates the layout,
 * wires the buttons, then sizes the window to the full screen width and two thirds of the screen
 * height with a transparent background. A tap released above the take-picture button dismisses it.
 */
package cn.renridor.yinglian.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.utils.UIUtils;

/**
 * 显示底部window
 */
public class BottomWindow extends Dialog implements
		android.view.View.OnClickListener {
	private ImageChoose imageChoose;
	private WindowManager.LayoutParams lp;
	public View mMenuView;
	private Button bottom_window_cancel;
	private Button bottom_window_gallery;
	private Button bottom_window_take_picture;

	private Context context;

	/**
	 * The Activity serves both as the dialog's context and as the source of display metrics;
	 * imageChoose receives every button click.
	 */
	public BottomWindow(Activity context, ImageChoose imageChoose) {
		super(context, R.style.AnimBottom);
		this.context = context;
		this.imageChoose = imageChoose;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.bottom_window, null);
		setContentView(mMenuView);
		// initView must follow setContentView, since findViewById searches the content that was
		// just set.
		initView();
		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = UIUtils.getWindowDisplay(context).widthPixels;// 设置宽度
		// Example: a display 1920 pixels high gives a window 1280 pixels high.
		lp.height = UIUtils.getWindowDisplay(context).heightPixels * 2 / 3;// 设置高度
		getWindow().setAttributes(lp);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The take-picture button's top edge marks the dismiss boundary; a release at y
				// 300 with that top at 600 closes the dialog.
				int height = bottom_window_take_picture.getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						BottomWindow.this.dismiss();
					}
				}
				// Returning true consumes the touch sequences the content view receives, so
				// nothing else acts on them.
				return true;
			}
		});
	}

	private void initView() {
		bottom_window_cancel = (Button) findViewById(R.id.bottom_window_cancel);
		bottom_window_gallery = (Button) findViewById(R.id.bottom_window_gallery);
		bottom_window_take_picture = (Button) findViewById(R.id.bottom_window_take_picture);
		bottom_window_cancel.setOnClickListener(this);
		bottom_window_gallery.setOnClickListener(this);
		bottom_window_take_picture.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One callback serves all three buttons; the implementer tells them apart by the clicked
		// view, for example by its id.
		imageChoose.chooseItem(v);

	}

	/**
	 * 设置选项内容
	 */
	public void setTake(String txt1, String txt2) {
		// txt1 relabels the take-picture button and txt2 the gallery button; the cancel label
		// stays as it is.
		bottom_window_take_picture.setText(txt1);
		bottom_window_gallery.setText(txt2);
	}

	/**
	 * 选择监听
	 */
	public interface ImageChoose {
		public void chooseItem(View v);

	}
}
