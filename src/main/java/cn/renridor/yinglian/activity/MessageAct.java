/*
 * Shows one pushed message. The title and id come from the launching intent, and the message text
 * is fetched from the server by id, with uid and token added when a user is logged in. onCreate
 * runs initArgs before initView so the title view gets its text. onNewIntent reloads both values
 * for a new message.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;

/**
 * 类描述：推送消息界面
 */
public class MessageAct extends BaseActivity {

	private TextView msgTv, titleTv;
	private Button closeBtn;
	private String msg = "错误，没有获得推送内容";
	private String title;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg);
		initArgs();
		initView();
		getPushMessage();
	}

	/**
	 * 获取推送的消息
	 */
	public void getPushMessage() {
		GetParamsUtill paramsUtill = new GetParamsUtill();
		// checLogin is called again for each field. When it returns null, the request carries only
		// the id.
		if (checLogin() != null) {
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("token", checLogin().getToken());
		}
		paramsUtill.add("id", id);
		startProgressDialog();
		networkUtill.getPushMessage(paramsUtill.getParams(), this);
		Constants.log_i(LOG_TAG, "获得长消息的url", Constants.GET_PUSH_MESSAGE_URL);
	}

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		stopProgressDialog();

		// Codes 8, 222, 1000 and 1001 take the alert paths before the action is checked.
		if (code.equals("8")) {
			showLogOutAlert(msg);
		} else if(code.equals("222")){
			showLogOutAlert(msg);
		}else if (code.equals("1000") || code.equals("1001")) {
			showFengHaoAlert(msg);
		} else {
			// 1010 is the push message request. The message text is shown only for code 0.
			if (action == NetWorkUtill.GET_PUSH_MESSAGE_ACTION) {
				if (code.equals("0")) {
					String pushMsg = (String) data.toString();
					msgTv.setText(pushMsg);
				} else {
					msgTv.setText("不存在该条消息");
				}
			}
		}
	}

	@Override
	public void onFile(int action, Object data) {
		// On any request failure, shows data's string form as a toast.
		super.onFile(action, data);
		stopProgressDialog();
		showToast(data.toString());
	}

	@Override
	public void initArgs() {
		super.initArgs();
		LOG_TAG = MessageAct.class.getSimpleName();
		try {
			msg = getIntent().getStringExtra("msg");
			title = getIntent().getStringExtra("title");
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Constants.print(LOG_TAG, "传过来的消息id", id);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		networkUtill = new NetWorkUtill();
		try {
			msg = intent.getStringExtra("msg");
			title = intent.getStringExtra("title");
			id = intent.getStringExtra("id");
			titleTv.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getPushMessage();

	}

	@Override
	public void initView() {
		super.initView();
		msgTv = (TextView) findViewById(R.id.act_msg_msgTv);
		titleTv = (TextView) findViewById(R.id.act_msg_titleTv);
		titleTv.setText(title);
		closeBtn = (Button) findViewById(R.id.act_msg_closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
