package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.adapter.TaskDetailViewAdatper;
import cn.renridor.yinglian.domain.TaskDetailBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_7;
import cn.renridor.yinglian.utils.GsonUtill;

/**
 * 主线任务（卡片类型6）的详情：按"msid"取任务详情，显示名称、奖励、图片和说明，
 * “去完成任务”进入UploadTaskActivity上传图片。
 */
public class TaskDetailActivity extends BaseActivity {

	/** 倒计时结束时的回调（见TimeUtils.startCountDown/countDown） */
	public interface CountDownInt {
		void refresh();
	}

	private String msid;
	private NetWorkUtill1_7 netWorkUtill1_7;
	private TaskDetailBean taskDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_task_detail);
		msid = getIntent().getStringExtra("msid");
		netWorkUtill1_7 = new NetWorkUtill1_7();
		initView();
		getTaskDetail();
	}

	@Override
	public void initView() {
		super.initView();
		initTitle("任务详情");
		findViewById(R.id.act_task_detail_do).setOnClickListener(this);
	}

	private void getTaskDetail() {
		GetParamsUtill paramsUtill = new GetParamsUtill();
		if (checLogin() != null) {
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("token", checLogin().getToken());
		}
		paramsUtill.add("msid", msid);
		startProgressDialog();
		netWorkUtill1_7.taskDetail(paramsUtill.getParams(), this, NetWorkUtill1_7.RECEIVE_REWARD_UPLOAD_DETAIL_TASK);
	}

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		stopProgressDialog();
		checkErrorCode(code, msg);
		if (action == NetWorkUtill1_7.RECEIVE_REWARD_UPLOAD_DETAIL_TASK) {
			if ("0".equals(code)) {
				taskDetailBean = GsonUtill.getObejctFromJSON(data.toString(), TaskDetailBean.class);
				presentData();
			} else {
				showToast(msg);
			}
		}
	}

	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();
		showToast(data.toString());
	}

	private void presentData() {
		if (taskDetailBean == null) {
			return;
		}
		((TextView) findViewById(R.id.act_task_detail_name)).setText(taskDetailBean.getName());
		((TextView) findViewById(R.id.act_task_detail_reward)).setText("奖励：" + taskDetailBean.getReward());
		((TextView) findViewById(R.id.act_task_detail_description)).setText(taskDetailBean.getDescription());
		ViewPager photos = (ViewPager) findViewById(R.id.act_task_detail_photos);
		photos.setAdapter(new TaskDetailViewAdatper(this, taskDetailBean.getPhoto()));
		photos.setVisibility(taskDetailBean.getPhoto() == null || taskDetailBean.getPhoto().isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.act_task_detail_do) {
			Intent intent = new Intent(this, UploadTaskActivity.class);
			intent.putExtra("taskId", msid);
			startActivity(intent);
		}
	}
}
