/*
 * Lets the user edit their nickname and sends the change to the server. onCreate reads the current
 * name from the launching Intent's "nickName" extra, puts it in an input box capped at 16 bytes in
 * GB18030, and shows the soft keyboard through the base class's loading helper. The save button
 * posts uid, nickname and token through NetWorkUtill1_6. onReceive turns the reply into a session
 * or ban alert, an error toast, or, on success, a locally saved UserBean plus a RESULT_OK Intent
 * carrying the new name.
 */
package cn.renridor.yinglian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;

import java.io.UnsupportedEncodingException;

public class ModiNickNameAct extends BaseActivity {

	private String nickName;
	/** 网络类 */
	private NetWorkUtill1_6 netWorkUtill1_6;

	private EditText nickNameEdit;

	private EditText nameEdit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modi_nick_name);
		initArgs();
		initView();
	}

	public void initArgs() {
		super.initArgs();
		netWorkUtill1_6 = new NetWorkUtill1_6();

		// A missing extra gives null here, not an exception, so the "" fallback only applies if
		// getIntent itself throws.
		try {
			nickName = getIntent().getStringExtra("nickName");
		} catch (Exception e) {
			e.printStackTrace();
			nickName = "";
		}

	}

	public void initView() {
		super.initView();
		initTitle("修改昵称");
		nickNameEdit = (EditText) findViewById(R.id.act_card_detail_nickNameEdit);

		//限制昵称按GB18030编码不超过16个字节
		InputFilter inputFilter = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returning "" rejects the typed text, returning source accepts it unchanged. The
				// size check uses the whole current text, including any selection being replaced.
				// Example: 14 bytes present plus one common Chinese character (2 bytes) makes 16
				// and is accepted; one more would make 18 and is dropped.
				int len = 0;
				try {
					len = dest.toString().getBytes("GB18030").length;
					int len1 = source.toString().getBytes("GB18030").length;
							if (len+len1>16) {
								source = "";
							}else if (!(source.length() < 1) || !(dend - dstart >= 1)) {
								return source;
							} else {
								// This branch is a pure deletion: source is empty and a range is
								// removed. Returning an empty subsequence lets the deletion go
								// through.
								return dest.subSequence(dstart, dstart);
							}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					source = "";
				}
				
				return source;
			}
		};
		
		nickNameEdit.setFilters(new InputFilter[]{inputFilter});
		
		// setText also passes through the filter, so an incoming nickname over 16 bytes is
		// replaced with an empty box.
		nickNameEdit.setText(nickName);
		Editable etext = nickNameEdit.getText();
		// Moves the caret to the end of the prefilled name.
		nickNameEdit.setSelection(etext.length());
		findViewById(R.id.act_modi_nick_name_saveBtn).setOnClickListener(this);
		openSoftKeyBoard();
	}

	public void modiNickName() {
		String text = nickNameEdit.getText().toString();
		// Only the emptiness check uses the trimmed text; the untrimmed text is what gets sent.
		if (StringUtill.isEmpty(text.trim())) {
			showToast("内容不能为空哦~");
			return;
		} else {
			GetParamsUtill paramsUtill = new GetParamsUtill();
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("nickname", text);
			paramsUtill.add("token", checLogin().getToken());
			netWorkUtill1_6.modiNickName(paramsUtill.getParams(), this);
			// The dialog is dismissed in onReceive or onFile, whichever reply comes back.
			startProgressDialog();

		}
	}

	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		stopProgressDialog();
		// Account-level codes are handled before the action is looked at, so they override any
		// per-action handling.
		if (code.equals("8")) {
			showLogOutAlert(msg);
		} else if (code.equals("222")) {
			showLogOutAlert(msg);
		} else if (code.equals("1000") || code.equals("1001")) {
			showFengHaoAlert(msg);
		} else {
			switch (action) {
			case NetWorkUtill1_6.MODI_NIKNAME_ACTION:
				if (code.equals("0")) {
					showToast("更改成功");

					loading(new Handler() {
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							Intent intent = new Intent();
							UserBean userBean = checLogin();
							// Re-reads the edit box when the handler runs, rather than keeping the
							// value that was sent.
							userBean.setUserName(nickNameEdit.getText().toString());
							SharePrefUitl.getInstance(ModiNickNameAct.this).saveUserTolocal(userBean);
							intent.putExtra("nickName", nickNameEdit.getText().toString());
							setResult(RESULT_OK, intent);
							finish();
						}
					}, 500);

				} else {
					showToast(msg);
				}

				break;

			default:
				showToast(msg);
				break;
			}
		}
	}

	/**
	 * Called when the request fails. It clears the progress dialog and tells the user to check the
	 * network.
	 */
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		showToast("网络不好，请检查网络链接！");
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_modi_nick_name_saveBtn:
			modiNickName();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * 开启软键盘
	 */

	public void openSoftKeyBoard() {
		// The handler only calls showSoftInput; it is given to loading together with 500.
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loading(new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				inputManager.showSoftInput(nickNameEdit, 0);
			}
		}, 500);

	}
}
