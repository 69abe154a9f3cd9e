/*
 * Settings screen for push notifications: it turns push on or off, sets sound and vibrate, and
 * sets a do-not-disturb hour window that it syncs with the server. onCreate runs initArgs,
 * initView and initData in that order. initView restores each toggle from shared preferences, and
 * initData asks the server for the saved window, whose reply onReceive routes to
 * dealWithGetFreeTime. The time dialog's wheels write the chosen hours and positions into static
 * fields on Constants, which the dialog's confirm button and the label read. Toggle changes go
 * through onCheckedChanged, which saves them, changes the AudioManager ringer mode and stops or
 * resumes JPush.
 */
package cn.renridor.yinglian.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.domain.ActShowFreeBean;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.TimeUnInteruptUtils;
import cn.renridor.yinglian.widget.timepicker.ArrayWheelAdapter;
import cn.renridor.yinglian.widget.timepicker.OnWheelScrollListener;
import cn.renridor.yinglian.widget.timepicker.WheelView;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, MyReceiveDataListener {

	private static String TAG = SettingActivity.class.getSimpleName();

	private SharePrefUitl sp;

	private ToggleButton btn_toggle_quiet;
	private ToggleButton btn_toggle_vibrate;
	private ToggleButton btn_toggle_voice;
	/**
	 * 如果推送功能关闭，则所有的声音、震动、免打扰时间，都不能设置
	 */
	private ToggleButton btn_toggle_notify;
	private AudioManager audio;
	private NetWorkUtill1_6 netWorkUtill1_6;
	private RelativeLayout rl_not_bother;
	private RelativeLayout rl_time_setting;
	private AlertDialog alertDialog;
	private WheelView start_hour_wheel;
	private WheelView end_hour_wheel;
	private int index;
	private String starthour;
	private String startminu;
	private String endhour;
	private String endminu;
	private String startTime;
	private String endTime;
	private TextView tv_set_time;
	private TimePicker timePicker_1;
	private TimePicker timePicker_2;
	private String initEndDateTime = "2014年8月23日 17:44";
	private RelativeLayout rl_sound;
	private RelativeLayout rl_vibrate;
	private TimeUnInteruptUtils timeUnInteruptUtils;

	/**
	 * Wheel positions index this array, so position 0 is "23:00" and position 1 is "00:00"; that
	 * is why every reset below uses position 1. The parsed hours are 23 and 0 to 8.
	 */
	final String[] hours = { "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		// initArgs must run first: initView reads sp, and initData uses netWorkUtill1_6, both
		// created there.
		initArgs();
		initView();
		initData();
	}

	/**
	 * Expects a logged-in user, since checLogin() is dereferenced here with no null check. The
	 * reply arrives later in onReceive with SHOW_FREE_TIME_ACTION.
	 */
	private void initData() {
		startProgress();
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("token", checLogin().getToken());
		netWorkUtill1_6.showfreetime(paramsUtill.getParams(), this);
		Constants.print(LOG_TAG, "消息设置url", Constants1_6.SHOW_FREE_TIME_URL + paramsUtill.getApandParams());

	}

	@Override
	public void initArgs() {
		super.initArgs();
		sp = SharePrefUitl.getInstance(this);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		netWorkUtill1_6 = new NetWorkUtill1_6();
		timeUnInteruptUtils = new TimeUnInteruptUtils();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void initView() {
		super.initView();
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rl_sound = (RelativeLayout) findViewById(R.id.rl_sound);

		rl_vibrate = (RelativeLayout) findViewById(R.id.rl_vibrate);

		rl_not_bother = (RelativeLayout) findViewById(R.id.rl_not_bother);
		rl_time_setting = (RelativeLayout) findViewById(R.id.rl_time_setting);
		rl_time_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTimePicker();
			}
		});

		tv_set_time = (TextView) findViewById(R.id.tv_set_time);
		// Shows the static values from the last wheel choice in this process until the server
		// reply replaces the text in dealWithGetFreeTime.
		tv_set_time.setText(Constants.START_HOUR + "-" + Constants.END_HOUR);

		btn_toggle_quiet = (ToggleButton) findViewById(R.id.btn_toggle_quiet);
		// The listener is attached before setChecked, so restoring a value that differs from the
		// button's current state runs onCheckedChanged. That saves the value again and applies its
		// audio or visibility effect; for example, restoring quiet as true shows the time row.
		btn_toggle_quiet.setOnCheckedChangeListener(this);
		btn_toggle_quiet.setChecked(sp.getBooleanData("quiet", false));

		btn_toggle_vibrate = (ToggleButton) findViewById(R.id.btn_toggle_vibrate);
		btn_toggle_vibrate.setOnCheckedChangeListener(this);
		btn_toggle_vibrate.setChecked(sp.getBooleanData("vibrate", false));

		btn_toggle_voice = (ToggleButton) findViewById(R.id.btn_toggle_voice);
		btn_toggle_voice.setOnCheckedChangeListener(this);
		btn_toggle_voice.setChecked(sp.getBooleanData("voice", false));
		
		btn_toggle_notify = (ToggleButton) findViewById(R.id.btn_toggle_notify);
		btn_toggle_notify.setOnCheckedChangeListener(this);
		btn_toggle_notify.setChecked(sp.getBooleanData("notify", true));

		// The else branch leaves rl_time_setting alone; its visibility is decided by the quiet
		// toggle's handler.
		if (!sp.getBooleanData("notify", false)) {
			rl_sound.setVisibility(View.GONE);
			rl_vibrate.setVisibility(View.GONE);
			rl_not_bother.setVisibility(View.GONE);
			rl_time_setting.setVisibility(View.GONE);
		} else {
			rl_sound.setVisibility(View.VISIBLE);
			rl_vibrate.setVisibility(View.VISIBLE);
			rl_not_bother.setVisibility(View.VISIBLE);
		}

	}

	private void showTimePicker() {

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.time_pick_dialog_layout, null);
		// Must run before show() because it assigns start_hour_wheel and end_hour_wheel, which are
		// used just after the dialog appears.
		intWheelArgs(layout);

		new AlertDialog.Builder(this).setTitle("免打扰时间设置").setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Takes the hour before the colon: "23:00" gives 23 and "08:00" gives 8.
						// The Constants values change only when a wheel finishes scrolling, so an
						// untouched wheel keeps its earlier choice.
						int start = Integer
								.parseInt(Constants.START_HOUR.substring(0, Constants.START_HOUR.indexOf(":")));
						int end = Integer.parseInt(Constants.END_HOUR.substring(0, Constants.END_HOUR.indexOf(":")));

						// Only when timeUnInteruptUtils accepts the pair are the label updated and
						// the window sent to the server; otherwise a toast asks for a valid range.
						boolean ok = timeUnInteruptUtils.setUnInterupt(start, end, SettingActivity.this);
						if (ok) {
							tv_set_time.setText(Constants.START_HOUR + "-" + Constants.END_HOUR);
							startProgressDialog();
							sendTime(start + "", end + "");
						} else {
							showToast("请选择正确的时间段!");
						}

					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}

				}).show();

		// Runs after show() and overrides the position 1 set in intWheelArgs, so the wheels reopen
		// on the last chosen hours.
		start_hour_wheel.setCurrentItem(Constants.START_CURRENT_POSITION);
		end_hour_wheel.setCurrentItem(Constants.END_CURRENT_POSITION);
	}

	/**
	 * Sends plain hour numbers such as "23" and "7", or empty strings when quiet mode is switched
	 * off. It does nothing when no user is logged in. The reply comes back with
	 * ADD_FREE_TIME_ACTION.
	 */
	private void sendTime(String start_hour, String end_hour) {
		if (checLogin() != null) {
			GetParamsUtill paramsUtill = new GetParamsUtill();
			paramsUtill.add("timeStart", start_hour);
			paramsUtill.add("timeEnd", end_hour);
			paramsUtill.add("uid", checLogin().getUid());
			paramsUtill.add("token", checLogin().getToken());
			networkUtill.addfreetime(paramsUtill.getParams(), this);
		}
	}

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		// Every reply stops the progress dialog. Codes 8 and 222 show the logout alert and 1000 or
		// 1001 show showFengHaoAlert, all before any action-specific handling. Other codes are
		// dispatched by action, whose constants come from two different network classes.
		super.onReceive(action, code, msg, data);
		stopProgressDialog();
		MobclickAgent.onEvent(this, "11_1");
		if (code.equals("8")) { // 被顶号
			showLogOutAlert(msg);
		} else if (code.equals("222")) {// token失败
			showLogOutAlert(msg);
		} else if (code.equals("1000") || code.equals("1001")) {
			showFengHaoAlert(msg);
		} else {
			if (action == NetWorkUtill1_6.SHOW_FREE_TIME_ACTION) {
				dealWithGetFreeTime(msg, code, data);
			} else if (action == NetWorkUtill.ADD_FREE_TIME_ACTION) {
				dealWithAddFreeTime(msg, code, data);
			}
		}
	}

	private void dealWithAddFreeTime(String msg, String code, Object data) {
		if (code.equals("0")) {

		}
	}

	private void dealWithGetFreeTime(String msg, String code, Object data) {
		// data is dereferenced here, so the reply must carry a non-null object.
		Constants.print(TAG, "获取到的免打扰时间：", data.toString());
		if (code.equals("0")) {
			ActShowFreeBean actShowFreeBean = (ActShowFreeBean) data;
			// These locals shadow the startTime and endTime fields. The server sends hours as
			// integer strings.
			String startTime = actShowFreeBean.data.timeStart;
			String endTime = actShowFreeBean.data.timeEnd;
			if (!StringUtill.isEmpty(endTime) && !StringUtill.isEmpty(startTime)) {
				String time = formatTime(startTime, endTime);
				tv_set_time.setText(time);
				timeUnInteruptUtils.setUnInterupt(Integer.parseInt(startTime), Integer.parseInt(endTime), this);
				// Each setChecked that changes state runs onCheckedChanged. Here quiet shows the
				// time row, and notify shows the rows and resumes push.
				btn_toggle_notify.setChecked(true);
				btn_toggle_quiet.setChecked(true);

			} else {
				tv_set_time.setText("00:00-00:00");
				// If quiet was on, unchecking it runs its handler, which resets the static hours
				// and sends an empty window back to the server.
				btn_toggle_quiet.setChecked(false);
			}
		}
	}

	/**
	 * Start 23 becomes "23:00", and any other start or end gets a leading "0", which fits the
	 * single-digit hours 0 to 8 from the wheel. For example, "23" and "7" give "23:00-07:00".
	 */
	private String formatTime(String startTime, String endTime) {
		String firsttime;
		String endtime;
		if (Integer.parseInt(startTime) == 23) {
			firsttime = "23:00";
			endtime = "0" + endTime + ":00";
		} else {
			firsttime = "0" + startTime + ":00";
			endtime = "0" + endTime + ":00";
		}
		return firsttime + "-" + endtime;
	}

	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		// Without this the progress dialog would stay up when onFile is called instead of
		// onReceive.
		stopProgressDialog();
	}

	private void intWheelArgs(LinearLayout layout) {

		start_hour_wheel = (WheelView) layout.findViewById(R.id.start_hour);
		end_hour_wheel = (WheelView) layout.findViewById(R.id.end_hour);

		start_hour_wheel.setVisibleItems(5);
		start_hour_wheel.setAdapter(new ArrayWheelAdapter<String>(hours));
		// Item 1 is "00:00". showTimePicker moves the wheel to the saved position once the dialog
		// is shown.
		start_hour_wheel.setCurrentItem(1);

		start_hour_wheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				// nothing to do

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Stored statically so the choice outlives the dialog and is read by the confirm
				// button and by initView next time.
				Constants.START_HOUR = hours[wheel.getCurrentItem()];
				Constants.START_CURRENT_POSITION = wheel.getCurrentItem();
			}

		});

		end_hour_wheel.setVisibleItems(5);
		end_hour_wheel.setAdapter(new ArrayWheelAdapter<String>(hours));
		end_hour_wheel.setCurrentItem(1);

		end_hour_wheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				// nothing to do

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				Constants.END_HOUR = hours[wheel.getCurrentItem()];
				Constants.END_CURRENT_POSITION = wheel.getCurrentItem();
			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();
		switch (id) {
		// 设置免打扰时间
		case R.id.btn_toggle_quiet:
			// 友盟点击免打扰按钮
			sp.saveBooleanData("quiet", isChecked);
			// The button already has this state, so the call does not run the listener again.
			btn_toggle_quiet.setChecked(isChecked);
			if (isChecked) {
				rl_time_setting.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(this, "11_2");
			} else {
				MobclickAgent.onEvent(this, "11_3");
				/**
				 * 没有打开免打扰，隐藏时间设置选项
				 */
				rl_time_setting.setVisibility(View.GONE);
				// Position 1 is "00:00" in hours, which keeps the wheels in step with the reset
				// text.
				Constants.START_HOUR = "00:00";
				Constants.END_HOUR = "00:00";
				Constants.START_CURRENT_POSITION = 1;
				Constants.END_CURRENT_POSITION = 1;
				tv_set_time.setText(Constants.START_HOUR + "-" + Constants.END_HOUR);
				// Empty strings send a cleared window to the server.
				sendTime("", "");
			}
			break;
		// 震动
		case R.id.btn_toggle_vibrate:
			sp.saveBooleanData("vibrate", isChecked);
			btn_toggle_vibrate.setChecked(isChecked);
			if (isChecked) {
				// 震动模式
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
			} else {
				// Silence(静音模式)
				audio.setRingerMode(btn_toggle_voice.isChecked() ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
			}
			break;
		// 声音
		case R.id.btn_toggle_voice:
			sp.saveBooleanData("voice", isChecked);
			btn_toggle_voice.setChecked(isChecked);
			if (isChecked) {
				// 正常铃音模式
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
			} else {
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
				audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
			}
			break;
		case R.id.btn_toggle_notify:
			sp.saveBooleanData("notify", isChecked);
			btn_toggle_notify.setChecked(isChecked);
			if (!isChecked) {
				rl_sound.setVisibility(View.GONE);
				rl_vibrate.setVisibility(View.GONE);
				rl_not_bother.setVisibility(View.GONE);
				rl_time_setting.setVisibility(View.GONE);
				// Each of these unchecks runs its own handler: quiet clears the server window,
				// while voice and vibrate set the ringer mode. The saves that follow repeat what
				// those handlers wrote.
				btn_toggle_quiet.setChecked(false);
				btn_toggle_voice.setChecked(false);
				btn_toggle_vibrate.setChecked(false);
				sp.saveBooleanData("notify", false);
				sp.saveBooleanData("voice", false);
				sp.saveBooleanData("vibrate", false);
				sp.saveBooleanData("quiet", false);
				// 通知推送服务暂停
				JPushInterface.stopPush(getApplicationContext());
			} else {
				// The time row is not shown again here; quiet was unchecked when push was turned
				// off, so the row stays hidden until quiet is switched on.
				rl_sound.setVisibility(View.VISIBLE);
				rl_vibrate.setVisibility(View.VISIBLE);
				rl_not_bother.setVisibility(View.VISIBLE);
				sp.saveBooleanData("notify", true);
				JPushInterface.resumePush(getApplicationContext());
			}

			break;

		default:
			break;
		}
	}
}
