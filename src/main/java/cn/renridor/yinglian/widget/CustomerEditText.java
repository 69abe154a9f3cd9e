/*
 * EditText subclass that adds no behavior; the constructor taking an AttributeSet is the one
 * layout inflation calls, so it can be declared in XML.
 */
package cn.renridor.yinglian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录页的输入框。
 */
public class CustomerEditText extends EditText {

	public CustomerEditText(Context context) {
		super(context);
	}

	public CustomerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
