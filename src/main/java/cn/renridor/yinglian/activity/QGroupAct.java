/*
 * Shows a screen with a save button that copies a fixed group number to the clipboard and then
 * shows a dialog whose confirm button closes the activity.
 */
package cn.renridor.yinglian.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;

public class QGroupAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_qq_grop);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		initTitle("公众QQ群号");
		findViewById(R.id.act_qq_group_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the save button is handled here.
		super.onClick(v);
		if (v.getId() == R.id.act_qq_group_save) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// The number is copied before the dialog appears, so it stays on the clipboard even if
			// the dialog is dismissed without confirming.
			cmb.setText("100000000");
			new AlertDialog.Builder(QGroupAct.this)
					.setMessage("公众QQ群号已经复制了喔,现在请切换到qq中加入我们的群吧^_^")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create().show();
		}
	}

}
