/*
 * Shows the logged-in user's profile (avatar, nickname, phone, WeChat binding) and lets the user
 * change the avatar and nickname or open the QR-code screen. The profile is fetched again on every
 * resume, and the server's reply comes back through onReceive, which sends it to a handler by
 * action constant. The avatar change runs in steps: a camera or gallery pick, then a crop, then a
 * multipart upload, then another fetch. The last fetched profile is kept in tempBean, and the
 * nickname and QR actions do nothing until it is set. finish decides whether MainActivity is
 * opened first, based on the launch extras.
 */
package cn.renridor.yinglian.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.domain.ActPersonInfoBean;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.FileUtils;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;
import cn.renridor.yinglian.widget.CustomProgressDialog;
import cn.renridor.yinglian.widget.RoundImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;

/**
 *         描述： 个人信息数据
 * 
 */
public class PersonInfoAct extends PhotoBaseAct {
	/**
	 * Request codes matched in onActivityResult; the first two share one handler and must differ
	 * from CROP_ACTION and MODI_NICNAME_CODE.
	 */
	public static final int GET_PHOTO_CAMERAL_ACTION = 1005;
	public static final int GET_PHOTO_LOCAL_ACTION = 1006;
	public static final int CROP_ACTION = 1007;
	public static final int MODI_NICNAME_CODE = 1008;
	private RoundImageView txIv;
	private TextView nickTv, telTv, wxTv,mpTv;
	/**
	 * Null until the first reply with code "0"; goModiNickNameView and goTwoDimensionalView return
	 * without acting while it is null.
	 */
	private ActPersonInfoBean tempBean;
	private String LOG_TAG = PersonInfoAct.class.getSimpleName();
	/**
	 * Holds the cropped avatar from dealWhithCropResult until the upload reply, where it is shown
	 * on success.
	 */
	private Bitmap bitmap;
	/**
	 * Stays false when the launching intent carries no extras.
	 */
	private boolean isFromRegister;
	private NetWorkUtill1_6 netWorkUtill1_6;
	private CustomProgressDialog uploadProgres;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_info);
		// initArgs creates netWorkUtill1_6, so it must run before onResume sends the first profile
		// request.
		initArgs();
		initView();
		Constants.print(LOG_TAG, "用户id", checLogin().getUid());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including just after onActivityResult, so edits made
		// elsewhere are shown again from the server.
		getPersonInfo();
	}

	/**
	 * Sends the same request as getPersonInfo; the reply is handled in onReceive under
	 * GET_PERSON_INFO_ACTION.
	 */
	public void getUserInfo() {
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("token", checLogin().getToken());
		netWorkUtill1_6.getPsersonInfo(paramsUtill.getParams(), this);
		Constants.print(LOG_TAG, "获得个人信息url", Constants1_6.GET_PERSON_INFO_URL);
	}

	public void goTwoDimensionalView() {
		if (tempBean == null) {
			return;
		}
		// Server flag "0" shows the invite notice, "2" shows the second notice, and any other
		// value opens the QR-code activity.
		if (tempBean.getClick().equals("0")) {
			showNoticeDialog();
		} else if(tempBean.getClick().equals("2")){
			showNoticeDialog2();
		}else{
			Intent intent = new Intent(PersonInfoAct.this, TwoDimensionalAct.class);
			startActivity(intent);
		}

	}

	public void showNoticeDialog() {
		new AlertDialog.Builder(PersonInfoAct.this).setMessage("专属二维码会在您成功邀请小伙伴后开启，您可以在侧边栏中点击“邀请好友”邀请小伙伴。")
				.setNegativeButton("确定", null).create().show();
	}
	
	public void showNoticeDialog2() {
		new AlertDialog.Builder(PersonInfoAct.this).setMessage("由于邀请任务正在调试中，暂时无法开启二维码邀请功能，敬请期待！")
				.setNegativeButton("确定", null).create().show();
	}

	public void getPersonInfo() {
		GetParamsUtill paramsUtill = new GetParamsUtill();
		paramsUtill.add("uid", checLogin().getUid());
		paramsUtill.add("token", checLogin().getToken());
		netWorkUtill1_6.getPsersonInfo(paramsUtill.getParams(), this);
		Constants.print(LOG_TAG, "获得个人信息url", Constants1_6.GET_PERSON_INFO_URL);
	}

	/**
	 * 
	 * 描述：初始化数据
	 */
	@Override
	public void initArgs() {
		super.initArgs();
		netWorkUtill1_6 = new NetWorkUtill1_6();
		try {
			// getExtras() returns null when no extras were passed, and the exception that follows
			// is caught here, which leaves isFromRegister false.
			isFromRegister = getIntent().getExtras().getBoolean("isFromRegister");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (uploadProgres == null) {
			uploadProgres = CustomProgressDialog.createDialog(this);
			uploadProgres.setCanceledOnTouchOutside(false);
			uploadProgres.setMessage("请稍后...");
			uploadProgres.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// Consumes the first back-key event so the upload dialog cannot be closed by
					// back while a request is running; repeated key events are passed on.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						return true;
					} else {
						return false; // 默认返回 false
					}
				}
			});
		}
	}

	/**
	 * 
	 * 描述：跳转返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case GET_PHOTO_CAMERAL_ACTION:
			case GET_PHOTO_LOCAL_ACTION:
				dealWithGetPicResult(requestCode, data);
				break;
			case CROP_ACTION:
				dealWhithCropResult(data);
				break;
			case MODI_NICNAME_CODE:
				// Updates the bean and label from the returned extra at once; the onResume that
				// follows also fetches the profile again.
				String nickName = data.getStringExtra("nickName");
				tempBean.setUserName(nickName);
				nickTv.setText(nickName);
				break;
			}
		}

	}

	/**
	 * 
	 * 描述：拍照，本地获取返回
	 * 
	 */
	public void dealWithGetPicResult(int tag, Intent data) {
		// Only a gallery result replaces tempUri; for a camera result the value already held in
		// tempUri is cropped.
		if (tag == GET_PHOTO_LOCAL_ACTION) {
			if (data != null) {
				tempUri = data.getData();
				Constants.log_i(LOG_TAG, "拍照获得的图片Uri", tempUri.getPath());
			}
		}

		// Asks for a 120 by 120 crop; the result comes back in onActivityResult as CROP_ACTION.
		cropImage(tempUri, 120, 120, CROP_ACTION);
	}

	/**
	 * 
	 * 描述：裁剪返回
	 * 
	 */

	public void dealWhithCropResult(Intent data) {
		Bitmap photo = null;
		// Tries two sources: first it decodes the file at the returned URI's path, then it falls
		// back to a Bitmap in the "data" extra.
		Uri photoUri = data.getData();
		if (photoUri != null) {
			photo = BitmapFactory.decodeFile(photoUri.getPath());
		}
		if (photo == null) {
			Bundle extra = data.getExtras();
			if (extra != null) {
				photo = (Bitmap) extra.get("data");
			}
		}
		// Can be null when both sources fail; uploadTx then only shows a toast.
		bitmap = photo;
		uploadTx();
	}

	public void uploadTx() {
		if (bitmap == null) {
			showToast("图片选取失败，请重新选取");
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid", checLogin().getUid());

			// The file name is the current time in milliseconds plus ".jpg", so each upload gets
			// its own name.
			requestParams.put("fileField", FileUtils.Bitmap2InputStream(bitmap, 100),
					new Date().getTime() + ".jpg", "image/jpg");

			requestParams.put("token", checLogin().getToken());
			Constants.print(LOG_TAG, "参数", checLogin().getUid());

			netWorkUtill1_6.uploadTx(requestParams, this);
			// Shown after the request is sent; it is dismissed in dealWithUploadTxResult or
			// onFile.
			uploadProgres.show();

		}
	}

	// 按返回键时会走这里。
	@Override
	public void finish() {
		// A non-null tag wins over isFromRegister: tag "1" opens MainActivity before finishing,
		// and any other tag just finishes. With no tag, a launch from registration opens
		// MainActivity first.
		String tag = getIntent().getStringExtra("tag");
		if (tag != null) {
			if (tag.equals("1")) {
				Intent intent = new Intent(PersonInfoAct.this, MainActivity.class);
				startActivity(intent);
			}
			super.finish();
		} else if (isFromRegister) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			super.finish();
		} else {
			super.finish();
		}
	}

	public void dealWithGetPersonInfoResult(String code1, String msg, Object data) {
		// Code "0" stores the profile and saves the avatar URL into the locally stored user; code
		// "1" is ignored silently; any other code shows the server message.
		if (code1.equals("0")) {
			tempBean = (ActPersonInfoBean) data;
			UserBean userBean = checLogin();
			userBean.setTx_url(tempBean.getUserImg());
			SharePrefUitl.getInstance(this).saveUserTolocal(userBean);
			presentData();
		} else if (!code1.equals("1")) {

			showToast(msg);
		}
	}

	public void presentData() {
		ImageLoader.getInstance().displayImage(tempBean.getUserImg(), txIv, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Constants.print(LOG_TAG, "ImageLoader", "开始加载图片");
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Constants.print(LOG_TAG, "ImageLoader", "加载图片失败");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				txIv.setImageBitmap(loadedImage);
				Constants.print(LOG_TAG, "ImageLoader", "加载图片成功");
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Constants.print(LOG_TAG, "ImageLoader", "加载图片取消");
			}
		});

		nickTv.setText(tempBean.getUserName());
		telTv.setText(tempBean.getBindTel());
		// Once WeChat is bound, the arrow is hidden and the row is greyed and disabled, so
		// goBindWxView can no longer be reached from it.
		if (StringUtill.isEmpty(tempBean.getWeixin())) {
			wxTv.setText("未绑定");
		} else {
			wxTv.setText(tempBean.getWeixin());
			findViewById(R.id.person_info_next2).setVisibility(View.INVISIBLE);
			findViewById(R.id.act_person_info_wxLayout).setBackgroundColor(getResources().getColor(R.color.bg_black));
			findViewById(R.id.act_person_info_wxLayout).setEnabled(false);
		}

	}

	/**
	 * On success the local bitmap is shown at once, and the profile is then fetched again to pick
	 * up the server's new avatar URL.
	 */
	public void dealWithUploadTxResult(String code1, String msg, Object data) {
		if (code1.equals("0")) {
			showToast("上传成功");
			txIv.setImageBitmap(bitmap);
			startProgress();
			getPersonInfo();
			uploadProgres.dismiss();
		} else {
			showToast(msg);
			uploadProgres.dismiss();
		}
	}

	/**
	 * Called when a request fails: both progress dialogs are closed and the loading view shows its
	 * error state, which the user can tap to retry.
	 */
	@Override
	public void onFile(int action, Object data) {
		super.onFile(action, data);
		stopProgressDialog();

		loadingErro();

		uploadProgres.dismiss();
	}

	public void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The positions in this array are the indexes tested in the switch below: 0 camera, 1
		// gallery, 2 cancel.
		final String[] items = new String[] { "拍照", "从相册", "取消" };

		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				// 点击拍照上传的
				case 0:
					dialog.dismiss();
					takePhoto(GET_PHOTO_CAMERAL_ACTION);
					break;
				// 点击从相册选取
				case 1:
					dialog.dismiss();
					getLocalPic(GET_PHOTO_LOCAL_ACTION);
					break;
				// 点击取消
				case 2:
					dialog.dismiss();
					break;
				}
			}

		}).create().show();
	}

	/**
	 * 
	 * 描述：初始化view
	 */
	@Override
	public void initView() {
		super.initView();
		// Taps on this loading view reach onLoadingViewClick, which sends the profile request
		// again.
		initLoadingView(R.id.act_person_info_loadingView);
		txIv = (RoundImageView) findViewById(R.id.act_person_info_txIv);
		initTitle("个人信息");
		// These rows use this activity as their listener and are handled by view id in onClick.
		findViewById(R.id.act_person_info_tx_layout).setOnClickListener(this);
		findViewById(R.id.act_person_info_nickNameLayout).setOnClickListener(this);
		findViewById(R.id.act_person_info_wxLayout).setOnClickListener(this);
		findViewById(R.id.act_person_info_ylNameCardLayout).setOnClickListener(this);
		nickTv = (TextView) findViewById(R.id.act_person_info_nickNameTv);
		telTv = (TextView) findViewById(R.id.act_person_info_telTv);
		wxTv = (TextView) findViewById(R.id.act_person_info_wxTv);
	}

	public void goModiNickNameView() {
		if (tempBean != null) {
			Intent intent = new Intent(PersonInfoAct.this, ModiNickNameAct.class);
			intent.putExtra("nickName", tempBean.getUserName());
			startActivityForResult(intent, MODI_NICNAME_CODE);
		}

	}

	/**
	 * 点击加载view 会调用
	 */
	@Override
	public void onLoadingViewClick() {
		super.onLoadingViewClick();
		getPersonInfo();
	}

	@Override
	public void onReceive(int action, String code, String msg, Object data) {
		// Session codes are checked before the action: "8" and "222" show the logout alert, and
		// "1000" and "1001" show the ban alert. With any of these codes, neither result handler
		// runs.
		super.onReceive(action, code, msg, data);
		stopProgressDialog();
		if (code.equals("8")) {
			showLogOutAlert(msg);
		} else if (code.equals("222")) {
			showLogOutAlert(msg);
		} else if (code.equals("1000") || code.equals("1001")) {
			showFengHaoAlert(msg);
		} else if (action == NetWorkUtill1_6.UPLOAD_TX_ACTION) {
			// 上传头像返回
			dealWithUploadTxResult(code, msg, data);
		} else if (action == NetWorkUtill1_6.GET_PERSON_INFO_ACTION) {
			// 获取个人信息返回
			dealWithGetPersonInfoResult(code, msg, data);
		}

	}

	public void goBindWxView() {
		Intent intent = new Intent(PersonInfoAct.this, StaticWebViewActivity.class);
		intent.putExtra(Constants.HTML_URL, "attention.html");
		startActivity(intent);
	}

	/**
	 * 
	 * 描述：设计点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_person_info_tx_layout:
			AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "personal_img");
			showChooseDialog();
			break;
		case R.id.act_person_info_nickNameLayout:
			AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "personal_nickname");
			goModiNickNameView();
			break;
		case R.id.act_person_info_wxLayout:
			goBindWxView();
			break;
		case R.id.act_person_info_ylNameCardLayout:
			AnalyticsUtill.onEvent(getApplicationContext(), checLogin(), "personal_yl_code");
			goTwoDimensionalView();
			break;
		// Back in the title bar goes through the overridden finish, so it follows the same
		// MainActivity routing as the back key.
		case R.id.back:
			finish();
			break;
		}

	}

}
