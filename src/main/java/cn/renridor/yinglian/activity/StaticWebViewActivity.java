/*
 * Shows a local HTML page in a WebView and lets the page's script drive the native side through a
 * bridge object registered as "jsToAndroid". The page is named by the "html_url" extra and
 * appended to Constants.BASE_HTML. Through nativeInfo the page sets the title and the back
 * button's behaviour; through jumpToPage it asks for analytics events, opening WeChat, going to
 * MainActivity, or saving a QR image; through pushWebView it can close the activity. A save posts
 * to Constants.QRCODE_URL, decodes the reply into a bitmap, writes it to external storage, adds it
 * to the gallery and sets isSafed. When "isFromOneyuan" is true, leaving by the back key or back
 * button asks for confirmation until isSafed is set.
 */
package cn.renridor.yinglian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.domain.TitleBean;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.widget.CustomerAlertDialog;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 加载本地静态页面的webview
 */
public class StaticWebViewActivity extends BaseActivity {
	private WebView webView;
	private String html_url;
	/**
	 * getBoolean gives false when the extra is absent, which makes checkPicIsSaved finish without
	 * asking.
	 */
	private boolean isFromOneyuan;// 是否来自一元摇,二维码图片保存提示
	private IWXAPI api;
	/**
	 * Holds the strUrl of the most recent SaveImg request from the page.
	 */
	String strUrl;
	/**
	 * Set true only at the end of a saveImageToGallery call whose file write succeeded;
	 * checkPicIsSaved reads it to decide whether leaving needs confirmation.
	 */
	private boolean isSafed = false;
	
	private LinearLayout layout_back;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// getExtras() is dereferenced directly, so the activity must be started with extras
		// containing html_url; the value is used for the page URL and by onKeyDown.
		html_url = getIntent().getExtras().getString("html_url");
		
		try {
			isFromOneyuan = getIntent().getExtras().getBoolean("isFromOneyuan");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// initView must run before loadUrl so that the WebView settings, client and jsToAndroid
		// bridge exist when the page's script first runs; initArgs creates api, which only later
		// bridge calls use.
		initLoadingView(R.id.act_webview_loadingView);
		initView();
		initArgs();
		webView.loadUrl(Constants.BASE_HTML + html_url);
		MobclickAgent.onEvent(StaticWebViewActivity.this, "10_1");// 友盟添加点击时间统计
	}

	@Override
	public void initArgs() {
		super.initArgs();
		
		// api is used only by the jumpToWeixin branch of the bridge.
		api = WXAPIFactory.createWXAPI(StaticWebViewActivity.this, "YOUR_WX_APP_ID",true);
		api.registerApp("YOUR_WX_APP_ID");
		
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview);
		layout_back = (LinearLayout) findViewById(R.id.btn_layout_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		initWebViewArgs(webView);
		initWebViewClient(webView);

		// Page script calls these methods as jsToAndroid.<name>; each takes one JSON string parsed
		// by GsonUtill. They run on the WebView's bridge thread, not the UI thread, which is why
		// the title update is posted with runOnUiThread.
		webView.addJavascriptInterface(new Object() {
			
			//获取标题栏 消息
			@JavascriptInterface
			public void nativeInfo(String data) {
				Constants.print(LOG_TAG, "获取标题头信息", data);
				final TitleBean bean = GsonUtill.getObejctFromJSON(data, TitleBean.class);
				// bean.data is dereferenced directly, so the JSON must contain a data object; when
				// midName is null the title is left unchanged.
				final String titlename = bean.data.midName;
				String leftCommand = bean.data.leftCommand;
				
				
				// popToFirstPage makes the back button open MainActivity, and popViewController
				// routes it to this activity's onClick, which runs checkPicIsSaved; any other
				// value keeps the current listener.
				if (leftCommand != null && leftCommand.equals("popToFirstPage")) {
					layout_back.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent( getApplicationContext(), MainActivity.class));
						}
					});
				} else if ("popViewController".equals(leftCommand)) {
					layout_back.setOnClickListener(StaticWebViewActivity.this);
				}
				
				if(titlename != null){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							tv_title.setText(titlename);
						}
					});
				}
			}
			
			
			@JavascriptInterface
			public void jumpToPage(String data){
				Constants.print(LOG_TAG, "-----jumpToPage from js-----",data);
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				// handleName selects one action; an unrecognised name does nothing.
				String handleName = bean.data.handleName;
				if(handleName.equals("baiduStatistics")){// 统计百度
					String id = bean.data.id;
					String label = bean.data.label;
					// Only id is sent as the event; label is only logged.
					MobclickAgent.onEvent(StaticWebViewActivity.this, id);
					Constants.print(LOG_TAG, "统计的事件id和标签", "id=="+id+";label=="+label);
				}else if(handleName.equals("SaveImg")){			
					
					// The progress indicator is shown before the blocking download; saveImage
					// calls stopProgressDialog on each of its success, non-200 and exception
					// paths.
					startProgress();
					strUrl = bean.data.strUrl;
					// saveImage runs synchronously on the bridge thread, so this call returns to
					// the page only after the request and the file write finish.
					saveImage(strUrl);//调用保存图片
					
				}else if(handleName.equals("jumpToWeixin")){//回到自己的微信
					api.openWXApp();
				} else if (handleName.equals("jumpToFirstPage")) {//回到首页
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
				}
			}
			
			
			@JavascriptInterface
			public void readData(String data) {
				jsReadDataFromLocal(data, webView);
			}
			
			
			@JavascriptInterface
			public void pushWebView(String data){
				Constants.print(LOG_TAG, "-----pushWebview from js-----",data);
				JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
				String htmlPageName = bean.data.htmlPageName;
				// Only refresh_exchange_weixin is acted on, closing this activity; other page
				// names are ignored.
				if(htmlPageName.equals("refresh_exchange_weixin")){
					finish();
				}
			}
		}, "jsToAndroid");
	}
	
	
	
	/*
	 * 保存网络的二维码图片到本地
	 * strUrl是图片的imageurl
	 */
	private void saveImage(String strUrl) {	
		
		sharePrefUitl.getStringData(Constants.USER_ID, null);
		
		// The uid is sent twice: as a form field in the POST body and as a query parameter in the
		// URL.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",checLogin().getUid()));
		HttpEntity requestHttpEntity;
		HttpClient client = new DefaultHttpClient();
		try {
			requestHttpEntity = new UrlEncodedFormEntity(params);// 创建HttpEntity对象
			HttpPost img = new HttpPost(Constants.QRCODE_URL + "?uid=" + checLogin().getUid());
			Constants.print(LOG_TAG, "二维码url",Constants.QRCODE_URL + "?uid=" + checLogin().getUid());
			img.setEntity(requestHttpEntity);// 设置参数给Post请求
			// Connect and read timeouts are both 10000 ms, so a stalled server ends in the catch
			// block after about ten seconds in either phase.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		    HttpResponse excuteRes = client.execute(img);
		    // Only status 200 counts as success; the body is then decoded as an image, and the
		    // setting isDowLoadTwoDimensionalPic is stored as "1" before the body is read.
		    if (excuteRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				System.out.println("保存图片之后："+excuteRes.getEntity().toString());
				stopProgressDialog();
				SettingBean settingBean = getSetting();
				settingBean.setIsDowLoadTwoDimensionalPic("1");
				saveSetting(settingBean);
				InputStream is = excuteRes.getEntity().getContent();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				saveImageToGallery(getApplicationContext(), bitmap);
				
				// The page is told 'ok' through registerCallbacks on the UI thread, since
				// WebView.loadUrl must be called there.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						webView.loadUrl("javascript:registerCallbacks['SaveImg']('ok')");
					}
				});

			} else {
				stopProgressDialog();
				// 提示
				Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// 提示
			stopProgressDialog();
			Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();

		} finally {
			// Runs on every path and shuts down the client's connection manager, releasing the
			// connection opened for this single request.
			client.getConnectionManager().shutdown();
		}
	}
		
	
	/*
	 * 保存图片到相册
	 */
	@SuppressLint("SdCardPath")
	public void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "/赢联绑定二维码");
		// If the folder cannot be created, opening the file below throws FileNotFoundException,
		// which shows the failure toast and returns.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The name is the current epoch milliseconds plus .jpg, so saves made in different
		// milliseconds produce separate files.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting. If decodeStream returned null, this line
			// throws NullPointerException, which is not caught here and reaches the catch in
			// saveImage.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// 其次把文件插入到系统图库
		try {

			// Adds the image to the media store; a FileNotFoundException here is only logged and
			// does not stop the success steps that follow.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), null, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("图片保存的绝对路劲：" + file.getAbsolutePath());
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
							  Uri.parse("file://" + file.getAbsolutePath())));
		
		
		// Records the time of this save in preferences through setOpenOneYuanTime.
		SharePrefUitl.getInstance(this).setOpenOneYuanTime(new Date().getTime());
		
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		// Set last, so it becomes true only after the file was written; a failed write returns
		// before this line.
		isSafed = true;

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) is intercepted unless html_url contains
		// "taskCheats"; key repeats and those pages go to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && !html_url.contains("taskCheats")) {
			checkPicIsSaved();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 检查是否保存图片
	 */
	public void checkPicIsSaved() {
		// Other pages close directly; one-yuan pages close only once an image was saved or after
		// the user confirms the dialog.
		if (isFromOneyuan) {
			if (isSafed) {
				Constants.print(LOG_TAG,"true");
				finish();
			} else {
				showNotSavedAlert();
			}
		} else {
			finish();
		}
	}

	
	/**
	 * 弹框提示判断是否保存二维码
	 */
	private void showNotSavedAlert() {
		CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
		builder.setTitle("赢联提示");
		builder.setMessage("您未保存图片，会导致无法获得收益，确定返回？");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		CustomerAlertDialog confirm = builder.create();
		confirm.show();
		
	}

	

	@Override
	public void onClick(View v) {
		// super.onClick runs first. In this file the activity becomes the back button's listener
		// only through the popViewController branch of nativeInfo, and it then gets the same save
		// check as the hardware back key.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_layout_back:
			checkPicIsSaved();
			break;

		default:
			break;
		}
	}
}
