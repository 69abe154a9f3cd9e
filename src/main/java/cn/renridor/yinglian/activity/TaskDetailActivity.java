/*
 * Loads one task's detail by msid and draws it, with isdo deciding the button. "0" enables it to
 * start the task through prepareTask, and "1" disables it while a wait countdown to submittime
 * runs. "2" enables it to open UploadTaskActivity, and any other value disables it as submitted.
 * onResume refetches the detail, and any other successful reply also triggers a refetch, so the
 * screen redraws from the server's latest state. presentData cancels both timers before creating
 * new ones, and onDestroy cancels them again.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.TaskDetailAdapter;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.adapter.TaskDetailViewAdatper;
import cn.renridor.yinglian.domain.TaskDetailBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_7;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.ImageUtils;
import cn.renridor.yinglian.utils.SystemUtil;
import cn.renridor.yinglian.utils.TimeUtils;

import java.io.File;

/**
 * 主线任务（卡片类型6）的详情：按"msid"取任务详情，显示名称、奖励、剩余时间、示例图片和说明。
 * isdo为"0"时“去完成任务”开始任务(prepareTask)，"1"时倒计时到submittime，结束后告诉服务器(countDown)，
 * "2"时“上传图片”进入UploadTaskActivity，"3"为已提交。下方显示已为本任务选好的图片。
 */
public class TaskDetailActivity extends BaseActivity {

	/** 倒计时结束时的回调（见TimeUtils.startCountDown/countDown） */
	public interface CountDownInt {
		void refresh();
	}

	/**
	 * Action code sent with the countDown request when the wait timer ends.
	 */
	private static final int COUNT_DOWN_TAG = 1;

	private String msid;
	private NetWorkUtill1_7 netWorkUtill1_7;
	private TaskDetailBean taskDetailBean;
	private TaskDetailAdapter picsAdapter;
	/**
	 * Stays null when there is no SD card; the grid adapter and listPath then receive null.
	 */
	private String imgPath;
	/**
	 * Countdown to the task's stop time, shown in the task time text.
	 */
	private CountDownTimer taskTimer;
	/**
	 * Countdown to submittime, shown only while isdo is "1".
	 */
	private CountDownTimer waitTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_task_detail);
		msid = getIntent().getStringExtra("msid");
		netWorkUtill1_7 = new NetWorkUtill1_7();
		if (SystemUtil.hasSdCard()) {
			imgPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "赢联任务图片" + File.separator;
		}
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		initTitle("任务详情");
		findViewById(R.id.act_task_detail_do).setOnClickListener(this);
		picsAdapter = new TaskDetailAdapter(this, null, imgPath);
		((GridView) findViewById(R.id.act_task_detail_pics)).setAdapter(picsAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The grid is rebuilt from files on disk, because the upload page may have added or
		// removed pictures.
		picsAdapter.refresh(ImageUtils.listPath(imgPath, msid));
		// 从上传页回来时状态可能已变
		getTaskDetail();
	}

	/**
	 * uid and token are added only when a user is logged in; msid is always added.
	 */
	private GetParamsUtill taskParams() {
		GetParamsUtill paramsUtill = new GetParamsUtill();
		if (checLogin() != null) {
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("token", checLogin().getToken());
		}
		paramsUtill.add("msid", msid);
		return paramsUtill;
	}

	private void getTaskDetail() {
		startProgressDialog();
		netWorkUtill1_7.taskDetail(taskParams().getParams(), this, NetWorkUtill1_7.RECEIVE_REWARD_UPLOAD_DETAIL_TASK);
	}

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		stopProgressDialog();
		checkErrorCode(code, msg);
		// On an error code the message is shown and nothing is redrawn.
		if (!"0".equals(code)) {
			showToast(msg);
		} else if (action == NetWorkUtill1_7.RECEIVE_REWARD_UPLOAD_DETAIL_TASK) {
			taskDetailBean = GsonUtill.getObejctFromJSON(data.toString(), TaskDetailBean.class);
			presentData();
		} else {
			// 开始了任务，或倒计时结束：重新取详情
			getTaskDetail();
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
		// The photo pager is hidden when the task has no photos.
		photos.setVisibility(taskDetailBean.getPhoto() == null || taskDetailBean.getPhoto().isEmpty() ? View.GONE : View.VISIBLE);

		// Cancelling first stops a second presentData from leaving two timers writing to the same
		// TextView.
		cancelTimers();
		// Both times are seconds from the server, so the device clock plays no part; for example,
		// stop 1700 and currenttime 1000 give 700 s, which is a 700000 ms countdown.
		long now = Long.parseLong(taskDetailBean.getCurrenttime());
		long left = Long.parseLong(taskDetailBean.getStop()) - now;
		// When the stop time has passed, no timer starts and the time text keeps its previous
		// content.
		if (left > 0) {
			taskTimer = TimeUtils.startCountDown(left * 1000, (TextView) findViewById(R.id.act_task_detail_time), null);
		}
		String isdo = taskDetailBean.getIsdo();
		Button button = (Button) findViewById(R.id.act_task_detail_do);
		button.setEnabled("0".equals(isdo) || "2".equals(isdo));
		button.setText("0".equals(isdo) ? "去完成任务" : "1".equals(isdo) ? "等待倒计时结束" : "2".equals(isdo) ? "上传图片" : "已提交，等待审核");
		TextView countDownTv = (TextView) findViewById(R.id.act_task_detail_count_down);
		countDownTv.setVisibility("1".equals(isdo) ? View.VISIBLE : View.GONE);
		if ("1".equals(isdo)) {
			// A negative wait is clamped to 0; for example, submittime 900 with now 1000 gives
			// -100, which becomes 0 ms.
			long wait = Long.parseLong(taskDetailBean.getSubmittime()) - now;
			waitTimer = TimeUtils.countDown(Math.max(wait, 0) * 1000, 1000, countDownTv, new CountDownInt() {
				@Override
				public void refresh() {
					// Tells the server the wait is over; its successful reply reaches the last
					// branch of onReceive, which reloads the detail.
					netWorkUtill1_7.countDown(taskParams().getParams(), TaskDetailActivity.this, COUNT_DOWN_TAG);
				}
			});
		}
	}

	private void cancelTimers() {
		if (taskTimer != null) {
			taskTimer.cancel();
		}
		if (waitTimer != null) {
			waitTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		cancelTimers();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Clicks are ignored until the detail has loaded.
		if (view.getId() == R.id.act_task_detail_do && taskDetailBean != null) {
			if ("0".equals(taskDetailBean.getIsdo())) {
				startProgressDialog();
				netWorkUtill1_7.prepareTask(taskParams().getParams(), this);
			} else {
				Intent intent = new Intent(this, UploadTaskActivity.class);
				intent.putExtra("taskId", msid);
				startActivity(intent);
			}
		}
	}
}
