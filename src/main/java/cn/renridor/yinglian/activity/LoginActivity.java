/*
 * Signs a user in with a phone number and password. Tapping the login button checks both fields,
 * then shows VerifyNumerDialogFragment. Once that dialog returns a code, location lookup starts.
 * Login is sent either by onLocationChanged with the fix or by the 8000 fallback in
 * observeLocation without one, and the isDologin flag lets only the first of these send. The reply
 * reaches dealWithLoginResult, which on code "0" sets push tags, saves the user and opens
 * MainActivity, and on most failures shows a prompt and requests a fresh verification picture. A
 * keyboard listener shifts the form up while the keyboard is shown.
 */
package cn.renridor.yinglian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.LocationBaseAct;
import cn.renridor.yinglian.config.Config;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.dialog.VerifyNumerDialogFragment;
import cn.renridor.yinglian.domain.CheckBean;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.manager.MyActivityManager;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.DpUtils;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.widget.CustomerEditText;
import cn.renridor.yinglian.widget.KeyboardListenFrameLayout;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：登陆界面
 * */
public class LoginActivity extends LocationBaseAct implements
		MyReceiveDataListener {

	private final String LOG_TAG = LoginActivity.class.getSimpleName();
	private Button btn_login;
	private TextView tv_register, tv_direct_login, tv_forget_pwd,
			tv_login_result_prompt;
	private CustomerEditText edittext_phone_number, edittext_password;
	private RelativeLayout rl_layout;
	private KeyboardListenFrameLayout root_view;
	/**
	 * WindowHeight is the screen height in pixels. kongjianHeight is the summed natural height of
	 * the logo, fields and buttons, and leftHeight is the space left after those and 260 dip,
	 * which translateView uses.
	 */
	private int WindowHeight, kongjianHeight, leftHeight;
	private LoginCloseReceiver lcr;
	private BitmapUtils bitmapUtils;

	/**
	 * Forwarded from the launching intent to MainActivity by goMainView, only when non-empty.
	 */
	private String html;
	private String device;
	private String systemVersion;
	private String phoneNumber;
	private String password;
	private NetWorkUtill1_6 netWorkUtill1_6;
	/**
	 * Set by login() and cleared when a new attempt starts. The 8000 fallback in observeLocation
	 * reads it so that it does not send a second login after a location fix has already sent one.
	 */
	private boolean isDologin = false;
	/**
	 * Holds the code entered in the verification dialog, which login sends as vcode.
	 */
	private String varyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_two);
		MyActivityManager.getInstance().pushOneActivity(this);
		netWorkUtill1_6 = new NetWorkUtill1_6();
		initView();
		initArgs();
	}

	/**
	 * 获取验证码
	 * */
	private void initCheckCodeData(){
		RequestParams params = new RequestParams();
		params.put("vuuid",Constants.getUUID(this));
		params.put("vtype", "1");
		netWorkUtill1_6.getVarifyPic(params,this);
	}

	@Override
	public void initArgs() {
		super.initArgs();
		html = getIntent().getStringExtra("html");
		device = Build.DEVICE;
		systemVersion = Build.VERSION.RELEASE;
		bitmapUtils = new BitmapUtils(this);
		lcr = new LoginCloseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.YingLian.loginclose");
		registerReceiver(lcr, filter);
		try {
			getIntent().getStringExtra("closeCode");
			String closeMsg = getIntent().getStringExtra("closeMsg");
			showFengHaoAlert(closeMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes this screen on each broadcast it gets, which with the filter built in initArgs is
	 * only the loginclose action.
	 */
	private class LoginCloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lcr != null) {
			unregisterReceiver(lcr);
		}
	}

	@Override
	public void initView() {
		super.initView();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowHeight = dm.heightPixels;

		ImageView iv_login_logo = (ImageView) findViewById(R.id.iv_logint_logo);
		// measure(1, 1) passes specs whose mode bits are zero, which is UNSPECIFIED, so each view
		// measures to its own content size before layout. Those heights are summed into
		// kongjianHeight below.
		iv_login_logo.measure(1, 1);

		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		tv_register.measure(1, 1);
		tv_direct_login = (TextView) findViewById(R.id.tv_direct_login);
		tv_direct_login.setOnClickListener(this);
		tv_direct_login.measure(1, 1);
		tv_login_result_prompt = (TextView) findViewById(R.id.tv_logint_result_prompt);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_password);
		tv_forget_pwd.setOnClickListener(this);
		tv_forget_pwd.measure(1, 1);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_login.measure(1, 1);

		edittext_phone_number = (CustomerEditText) findViewById(R.id.edittext_phone_number);
		edittext_phone_number.setOnClickListener(this);
		edittext_phone_number.measure(1, 1);
		
		if (!StringUtill.isEmpty(Constants.PHONE_NUMBER)) {
			edittext_phone_number.setText(Constants.PHONE_NUMBER);
		}
		

		edittext_password = (CustomerEditText) findViewById(R.id.edittext_password);
		edittext_password.setOnClickListener(this);
		edittext_password.measure(1, 1);
		kongjianHeight = (edittext_password.getMeasuredHeight()
				+ edittext_phone_number.getMeasuredHeight()
				+ btn_login.getMeasuredHeight()
				+ tv_forget_pwd.getMeasuredHeight()
				+ iv_login_logo.getMeasuredHeight() + tv_direct_login
					.getMeasuredHeight());
		// Example: at density 3 with a 1920 px screen and widgets summing to 600 px, this gives
		// 1920 − 780 − 600 = 540 px.
		leftHeight = WindowHeight - dip2px(this, 260) - kongjianHeight;

		root_view = (KeyboardListenFrameLayout) findViewById(R.id.root_view);
		root_view
				.setOnKeyboardStateChangedListener(new KeyboardListenFrameLayout.IOnKeyboardStateChangedListener() {
					@Override
					public void onKeyboardStateChanged(int state,
							int KeyBoardHeight) {
						// -2: keyboard hidden, -3: keyboard shown
						if (state == -2) {
							showLayout();
						} else if (state == -3) {
							translateView(KeyBoardHeight);
						}
					}

				});

	}

	/**
	 * Moves the form up by the amount the keyboard exceeds leftHeight, using a negative top
	 * margin. With leftHeight 540 and an 800 px keyboard the margin is −260. A keyboard shorter
	 * than leftHeight gives a positive margin.
	 */
	private void translateView(int keyBoardHeight) {
		FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		parmas.setMargins(0, -(keyBoardHeight - leftHeight), 0, 0);

		rl_layout.setLayoutParams(parmas);
		rl_layout.requestLayout();
	}

	/**
	 * Puts the margins back to zero once the keyboard is hidden.
	 */
	private void showLayout() {
		FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		parmas.setMargins(0, 0, 0, 0);

		rl_layout.setLayoutParams(parmas);
		rl_layout.requestLayout();
	}

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		super.onReceive(action, code, msg, data);
		loadingSuccess();
		stopProgressDialog();
		if (action == NetWorkUtill.CHECK_LONGIN_ACTION) {
			dealWithLoginResult(code, msg, data);
		}
	}

	/**
	 * Codes 8 and 222 show the logout alert, and 1000 and 1001 show the FengHao alert, without
	 * reading data. Any other code relies on data being a CheckBean whose getData is a UserBean.
	 */
	private void dealWithLoginResult(String code, String msg, Object data) {
		stopProgressDialog();
		
		if (code.equals("8")) {
			showLogOutAlert(msg);
		} else if(code.equals("222")){
			showLogOutAlert(msg);
		}else if (code.equals("1000") || code.equals("1001")) {
			showFengHaoAlert(msg);
		} else {
			final CheckBean bean = (CheckBean) data;
			final UserBean userBean = (UserBean) bean.getData();
			if (code.equals("3")) {//请注册
				initCheckCodeData();
				tv_login_result_prompt.setVisibility(View.VISIBLE);
				tv_login_result_prompt.setText("该手机号尚未注册");
			} else if (code.equals("4")) {
				initCheckCodeData();
				// leftNumber arrives as a string. At 0 or below, the reset prompt shows and a
				// handler passed to loading with 500 opens ForgetPwdFirstActivity. Otherwise the
				// remaining count is shown and the password field is cleared.
				int leftNumber = Integer.parseInt(userBean.getLeftNumber());
				tv_login_result_prompt.setVisibility(View.VISIBLE);
				if (leftNumber <= 0) {
					tv_login_result_prompt.setText("密码输错5次，请重置密码。");
					loading(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							startActivity(new Intent(getApplicationContext(),
									ForgetPwdFirstActivity.class));
						}
					}, 500);
				} else {
					tv_login_result_prompt.setText("密码错误，还可以再输入"
							+ leftNumber + "次");
					edittext_password.setText("");
				}
			} else if (code.equals("5")) {
				initCheckCodeData();
				tv_login_result_prompt.setVisibility(View.VISIBLE);
				tv_login_result_prompt.setText("登录失败,请您重新登录");
			} else if (code.equals("0")) {
				intPushTags();
				goMainView(userBean);
			} else {
				showToast(msg);
				initCheckCodeData();
			}
		}
	}


	/**
	 * Builds ten JPush tags: Send, Send23 and Send0 through Send7. Each gets the test_ prefix when
	 * Config.ONLINE is false, for example test_Send3. The callback only logs the tags it gets
	 * back.
	 */
	private void intPushTags() {
		Set<String> sets = new HashSet<String>();
		String head = "";
		if (!Config.ONLINE) {
			head = "test_";
		}
		sets.add(head + "Send");
		sets.add(head + "Send23");
		for (int i = 0; i <= 7; i++) {
			sets.add(head + "Send" + i);
		}
		JPushInterface.setTags(this, sets, new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				Constants.print(LOG_TAG, "注册的时候设置标签的回调接口返回的参数", tags.toString());
			}
		});
	}

	/**
	 * Saving phoneNumber into Constants.PHONE_NUMBER lets initView prefill it the next time this
	 * screen opens. The user is stored before MainActivity starts and this activity finishes.
	 */
	public void goMainView(UserBean userBean) {
		Constants.PHONE_NUMBER = phoneNumber;
		initPushArgs();
		sharePrefUitl.saveUserTolocal(userBean);
		storeDataForJs(userBean);
		Intent intent = new Intent(this, MainActivity.class);
		if (!StringUtill.isEmpty(html)) {
			intent.putExtra("html", html);
		}
		try {
			getIntent().getStringExtra("msgId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		startActivity(intent);
		finish();
	}

	// 将用户信息存储在sharepre中给js调用
	private void storeDataForJs(UserBean userBean) {
		Member member = new Member();
		member.setUid(userBean.getUid());
		member.setToken(userBean.getToken());
		member.setUserPhone(phoneNumber);
		member.setPortraiture(userBean.getPortraiture());
		member.setUserName(userBean.getUserName());
		sharePrefUitl.saveStringData(Constants.USER_ID, userBean.getUid());
		sharePrefUitl.saveStringData(Constants.USER_TOKEN, userBean.getToken());
		String storejson = GsonUtill.setObjectToJSON(member);
		sharePrefUitl.saveStringData("userInfo", storejson);
	}

	private void initPushArgs() {
		DpUtils.getTagsList("Send");
	}

	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		loadingErro();
		stopProgressDialog();
		if (action == NetWorkUtill.CHECK_LONGIN_ACTION) {
			initCheckCodeData();
		}
	}

	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		initCheckCodeData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_register:
			startActivity(new Intent(getApplicationContext(),
					RegisterActivity.class));
			break;
		case R.id.tv_direct_login:
			startActivity(new Intent(getApplicationContext(),
					MainActivity.class));
			break;
		case R.id.tv_forget_password:
			startActivity(new Intent(getApplicationContext(),
					ForgetPwdFirstActivity.class));
			break;
		case R.id.btn_login:
			checkEditTextContent();
			break;

		}
	}

	private void switchCode() {
		startProgress();
		initCheckCodeData();
	}


	private void checkEditTextContent() {
		// The trimmed phone must be 11 digits accepted by isMobileNumber, and the trimmed password
		// must be 6 to 12 characters. Either failure shows a prompt and stops before the dialog
		// opens. Only the password prompt sets the red text colour.
		phoneNumber = edittext_phone_number.getText().toString().trim();
		password = edittext_password.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11
				|| !isMobileNumber(phoneNumber)) {
			tv_login_result_prompt.setVisibility(View.VISIBLE);
			tv_login_result_prompt.setText("请输入正确格式的手机号");
		} else if (TextUtils.isEmpty(password) || password.length() < 6
				|| password.length() > 12) {
			tv_login_result_prompt.setVisibility(View.VISIBLE);
			tv_login_result_prompt.setText("请输入6-12位的密码");
			tv_login_result_prompt.setTextColor(Color.parseColor("#de3a63"));

		} else {
			//用户验证
			varify();
		}
	}
	
	private void varify() {
		// Login runs only from onsuccess, and onFail leaves the user on this screen. Clearing
		// isDologin there re-arms the once-only guard for this attempt.
		VerifyNumerDialogFragment verifyNumerDialogFragment = new VerifyNumerDialogFragment();
		verifyNumerDialogFragment.setOnVarifyCallBack(new VerifyNumerDialogFragment.OnVarifyCallBack() {
			@Override
			public void onsuccess(String code) {
				startProgressDialog();
				varyCode = code;
				isDologin = false;
				startProgress();
				startLocation();
				observeLocation();
			}

			@Override
			public void onFail() {

			}
		});
		verifyNumerDialogFragment.show(getFragmentManager(), "blur_sample");
	}

	public void observeLocation() {
		// If no location fix has sent the login within the 8000 given to loading, login goes out
		// without coordinates and location stops.
		loading(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!isDologin) {
					login(null);
					stopLocation();
				}
			}
		}, 8000);
	}

	/**
	 * 账号密码登录
	 *
	 */
	private void login(AMapLocation location) {
		// Location fields are added only for a non-null fix. vuuid carries the same UUID that
		// initCheckCodeData sends. isDologin is set after the request is handed off, so later
		// location updates and the fallback send nothing.
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.add("deviceType", "1");
		paramsUtill.add("PhoneNumber", phoneNumber);
		paramsUtill.add("UUid", Constants.getUUID(this));
		paramsUtill.add("Password", password);
		paramsUtill.add("pushChannelId", JPushInterface.getRegistrationID(this));
		paramsUtill.add("vcode", varyCode);
		paramsUtill.add("vtype", "2");
		paramsUtill.add("vname", getVersionName());
		paramsUtill.add("vuuid", Constants.getUUID(this));
		if (location != null ) {
			paramsUtill.add("LongitudeValue", location.getLongitude() + "");
			paramsUtill.add("LatitudeValue", location.getLatitude() + "");
			paramsUtill.add("CityName", location.getCity());
		}
		paramsUtill.add("phoneType", device);
		paramsUtill.add("SystemVersion", systemVersion);
		networkUtill.checklogin(paramsUtill.getParams(),this);
		Constants.print(LOG_TAG, "checklogin->url", Constants.CHECK_LOGIN_URL);
		isDologin = true;
		startProgressDialog();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		try {
			getIntent().getStringExtra("closeCode");
			String closeMsg = getIntent().getStringExtra("closeMsg");
			showFengHaoAlert(closeMsg);
			initCheckCodeData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static int dip2px(Context context, float dipValue) {
		// Adds 0.5 before the int cast to round to the nearest pixel. For example, 260 dip at
		// density 2.0 gives 520.5, which casts to 520.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public boolean isMobileNumber(String mobiles) {
		// Matches 11 digits that start with 1 followed by 3, 4, 5, 7 or 8. For example,
		// 13800000000 passes and 16000000000 fails.
		Pattern p = Pattern
				.compile("^(1[34578][0-9])\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		super.onLocationChanged(aMapLocation);
		if (isDologin) {
			return;
		}
		if (aMapLocation != null ) {
			stopLocation();
			login(aMapLocation);
		} else {
			stopLocation();
			login(null);
		}
	}
}
