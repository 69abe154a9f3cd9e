/*
 * Runs the splash screen. On creation it saves the device and push details needed for login
 * registration, records analytics, syncs the server clock and asks the server for update info. The
 * reply comes back through onReceive to dealWithUpdateResult. That method either shows an update
 * dialog, forced or dismissible, or calls init, which waits three seconds before goView picks the
 * next screen. Accepting the dialog downloads the APK behind a progress dialog, checks its package
 * name and signatures against the installed app, and passes it to the system installer.
 */
package cn.renridor.yinglian.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.application.MyApplication;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.domain.ActMainUpdateBean;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.network.NetWorkUtill2_0;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.analytics_utill.AnalyticsUtill;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    private SharePrefUitl sharePrefUitl = null;//存储本地信息

    private AlertDialog updateDialog;//提示窗口
    private ProgressDialog downLoadProgress;//下载进度
    /**
     * Set only when the update dialog is built; the delayed handler in init checks it so
     * navigation does not go ahead while an update is pending.
     */
    private boolean isHaveUpdate = false;//是否有更新
    /**
     * Together with isWifi() this decides whether the dialog has no cancel option and cannot be
     * dismissed.
     */
    boolean isSmallThanMinversion = false;//是否小于最小版本号，小于就强制更新
    boolean isbigThanNewVersion = false;//是否大于等于新版本号，不再提示更新

    private NetWorkUtill1_6 netWorkUtill1_6;//网络处理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be assigned before initParamsForLogin, which reads and writes through it straight
        // away.
        sharePrefUitl = SharePrefUitl.getInstance(getApplicationContext());
        initParamsForLogin();
        MobclickAgent.onEvent(WelcomeActivity.this, "2");
        AnalyticsUtill.uploadRecode(getApplicationContext());
        updateCurrentTime();
        // Created before update() because the update request is sent through this instance and its
        // reply arrives in onReceive.
        netWorkUtill1_6 = new NetWorkUtill1_6();
        update();

    }

    /**
     * 检查更新
     */
    public void update() {
        GetParamsUtill paramsUtill = new GetParamsUtill(Constants1_6.APP_UPDATE_URL);
        // checLogin() is called three times here; uid and token are added only when a logged-in
        // user exists, otherwise only type goes out.
        if (null != checLogin()) {
            paramsUtill.add("uid", checLogin().getUid());
            paramsUtill.add("token", checLogin().getToken());
        }
        paramsUtill.add("type", "1");
        netWorkUtill1_6.appinfo(paramsUtill.getParams(), this);
        Constants.print(LOG_TAG, "应用更新url", paramsUtill.getApandParams());
    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        super.onReceive(action, code, msg, data);
        // 检查更新
        if (action == NetWorkUtill1_6.APP_UPDATE_ACTION) {
            // Other actions are left to BaseActivity; only the update check continues the splash
            // flow from here.
            dealWithUpdateResult(code, msg, data);
        }
    }

    /**
     * 处理更新结果
     */
    public void dealWithUpdateResult(String code, String msg, Object data) {
        // Any code other than "0" skips the version check and goes straight to the timed
        // navigation in init.
        if (code.equals("0")) {
            ActMainUpdateBean bean = (ActMainUpdateBean) data;

            String newVersion = bean.getNewVersion();// 服务端的版本
            List<String> versions = bean.getVersions();//最高版本 最低版本
            Constants.print(LOG_TAG, "排列后的版本信息", versions.toString());
            if (versions.size() > 0) {
                Collections.sort(versions, VERSION_ORDER);
            }
            final String url = bean.getDownloadUrl();
            // Starts as the server's newest version, so if the package lookup below fails, the app
            // is treated as current only if that value ranks at or above the highest listed
            // version.
            String nowVersion = newVersion;// 本地的版本
            PackageManager manager = getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                nowVersion = info.versionName;
                Constants.log_i(LOG_TAG, "现在的版本号", nowVersion);
            } catch (Exception e) {
                Constants.log_i(LOG_TAG, "获得版本号错误", "");
            }
            // With an empty list both flags stay false, so the update dialog below is still shown.
            // Example: versions ["2.0","1.5"] sort to ["1.5","2.0"] if VERSION_ORDER ranks them
            // numerically; an installed "1.4" is below "2.0" (update) and below "1.5" (minimum).
            if (versions.size() > 0) {
                // Versions are compared part by part as numbers, against the highest and lowest entries.
                isbigThanNewVersion = VERSION_ORDER.compare(nowVersion, versions.get(versions.size() - 1)) >= 0;
                isSmallThanMinversion = VERSION_ORDER.compare(nowVersion, versions.get(0)) < 0;
            }

            if (!isbigThanNewVersion) {
                isHaveUpdate = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this)
                        .setTitle("发现新版本")
                        .setMessage("是否立即更新？")
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {// 获取服务器最新的apk
                                updateDialog.dismiss();
                                // Overwrites the locally stored user with an empty UserBean before
                                // the download starts.
                                SharePrefUitl.getInstance(WelcomeActivity.this).saveUserTolocal(new UserBean());
                                startDownLoad(url, "yinglian.apk");
                            }
                        });
                // The prompt is forced only when the version is below the minimum and isWifi()
                // also holds; in every other case a "later" button is added.
                if (isSmallThanMinversion && isWifi()) {
                    String message = "您的版本过低，请更新至新版本。";
                    builder.setMessage(message);
                    builder.setCancelable(false);
                } else {
                    String message = "发现新版本，请尽快更新。";
                    builder.setMessage(message);
                    builder.setCancelable(true);
                    builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateDialog.dismiss();
                            // Reached only on non-Wi-Fi when the version is below the minimum:
                            // declining closes the app instead of moving on.
                            if (isSmallThanMinversion) {
                                finish();
                            } else {
                                goView();
                            }
                        }
                    });
                }
                // Kept in a field because the download callbacks show it again after a failure or
                // a rejected package.
                updateDialog = builder.create();
                updateDialog.show();
            } else {
                init();
            }
        } else {
            init();
        }
    }

    /**
     * 开始下载
     */
    public void startDownLoad(String strUrl, String fileName) {
        MobclickAgent.onEvent(WelcomeActivity.this, "15_1");
        downLoadProgress = new ProgressDialog(this);
        downLoadProgress.setCancelable(false);
        downLoadProgress.setIndeterminate(false);
        downLoadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downLoadProgress.setCancelable(false);
        downLoadProgress.setCancelable(false);
        // The file name is joined directly onto the cache directory's absolute path string.
        final String target = Constants.getImageCacheFilePath().getAbsolutePath() + fileName;
        final HttpUtils httpUtils = new HttpUtils();
        // Download events run in order onStart, onLoading (repeated), then onSuccess or onFailure;
        // every path dismisses the progress dialog before moving on.
        final HttpHandler reader = httpUtils.download(strUrl, target, false, false, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                downLoadProgress.dismiss();
                // The APK is installed only if its package name matches this app and its
                // signatures equal the installed ones; otherwise it is deleted and the user can
                // retry.
                if (hasSameSignature(target)) {
                    startInstall(target);
                } else {
                    try {
                        new File(target).delete();
                    } catch (Exception e) {

                    }
                    showToast("下载更新失败,请重试");
                    Constants.log_i(LOG_TAG, "onSuccess", "apk signature mismatch");
                    // updateDialog is never null here, since a download can only start from that
                    // dialog's positive button.
                    updateDialog.show();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                downLoadProgress.setMessage("");
                downLoadProgress.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                Constants.log_i(LOG_TAG, "onLoading", "总长度: " + total + ",当前下载长度: " + current);

                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
                // Bytes become megabytes with two decimals. Example: total 5,242,880 gives "5.00",
                // and the bar maximum is 5120 (kilobytes).
                String totalFormat = df.format(total / (double) (1024 * 1024)); // 总长度(MB)
                String currentFormat = df.format(current / (double) (1024 * 1024));// 当前下载长度(MB)

                downLoadProgress.setMessage(currentFormat + "M/" + totalFormat + "M");
                downLoadProgress.setMax((int) (total / 1024));
                // Progress is counted in kilobytes so it uses the same scale as setMax above.
                downLoadProgress.setProgress((int) current / 1024);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The partial file is deleted on a separate thread while the dialog is dismissed
                // and the update prompt is shown again.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            File file = new File(target);
                            file.delete();
                        } catch (Exception e) {

                        }
                    }
                }).start();
                downLoadProgress.dismiss();
                showToast("下载更新失败,请重试");
                Constants.log_i(LOG_TAG, "onFailure", s);
                updateDialog.show();
            }
        });
        // Cancelling stops the HttpHandler returned by download() and closes the splash, so the
        // app is not entered without updating.
        downLoadProgress.setButton("暂停并退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reader.cancel();
                finish();
            }
        });
    }

    /**
     * 下载的安装包与当前应用的包名和签名是否一致
     */
    private boolean hasSameSignature(String path) {
        try {
            PackageManager manager = getPackageManager();
            // Reads the package name and signatures from the downloaded archive without installing
            // it; a file that cannot be parsed gives null and fails the check.
            PackageInfo archive = manager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays entry by entry and in order, so
            // every certificate must match.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            // Any lookup error counts as a mismatch, so a package that cannot be checked is never
            // installed.
            return false;
        }
    }

    /**
     * 开始安装
     */
    public void startInstall(String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer is launched with a file URI and the APK MIME type so the system package
        // installer handles it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        // Calls init, so the splash still moves on after the three-second delay.
        init();
    }

    /**
     * 获取当前服务器的时间，矫正时间差
     */

    private void updateCurrentTime() {
        NetWorkUtill2_0 netWorkUtill2_0 = new NetWorkUtill2_0();
        RequestParams params = new RequestParams();
        netWorkUtill2_0.getCurrentTime(params, new MyReceiveDataListener() {
            @Override
            public void onReceive(int action, String code, String msg, Object data) {
                if (code.equals("0")) {
                    // The server value is taken as seconds and "000" is appended to get
                    // milliseconds, e.g. "120" becomes 120000.
                    MyApplication.startTime(Long.valueOf(data.toString() + "000"));
                }
            }

            @Override
            public void onFile(int action, Object data) {

            }
        });
    }

    public void adjust() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计
        MobclickAgent.onEvent(WelcomeActivity.this, "2");
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计
        JPushInterface.onPause(this);
    }

    /**
     * 本地存储登录接口所需参数
     */
    private void initParamsForLogin() {

        // 获取当前的版本号
        PackageManager manager = getPackageManager();
        String nowVersion = null;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            nowVersion = info.versionName;
            Constants.log_i(LOG_TAG, "现在的版本号", nowVersion);
        } catch (Exception e) {
            Constants.log_i(LOG_TAG, "获得版本号错误", "");
        }

        // The UUID is saved first and then read back below, so the Member's value always comes
        // from stored data, with empty or null becoming "".
        sharePrefUitl.saveStringData(Constants.UUID, Constants.getUUID(this));// 存储UUID
        String mPhoneType = Build.DEVICE;
        String mSystemVersion = Build.VERSION.RELEASE;

        Member member = new Member();

        if (StringUtill.isEmpty(sharePrefUitl.getStringData(Constants.UUID, null)))
            member.setUUid("");
        else
            member.setUUid(sharePrefUitl.getStringData(Constants.UUID, ""));

        String pushUserId = sharePrefUitl.getStringData(Constants.PUSH_USER_ID, null);
        String pushChannelId = sharePrefUitl.getStringData(Constants.PUSH_CHANNEL_ID, null);

        if (StringUtill.isEmpty(pushUserId))
            member.setPushUserId("");
        else
            member.setPushUserId(pushUserId);
        if (StringUtill.isEmpty(pushChannelId))
            member.setPushChannelId("");
        else
            member.setPushChannelId(pushChannelId);

        member.setDeviceType(Constants.DEVICE_TYPE);
        member.setPhoneType(mPhoneType);
        member.setCityName("");
        member.setLatitudeValue("");
        member.setLongitudeValue("");
        member.setSystemVersion(mSystemVersion);
        // Can be null if the package lookup above failed.
        member.setCurrentVersion(nowVersion);

        // The serialized Member is stored for later use by the login and registration requests.
        String memJson = GsonUtill.setObjectToJSON(member);
        sharePrefUitl.saveStringData(Constants.USER_REGISTER_INFO_ARGUMENTS, memJson);
    }

    private void init() {

        // The Handler is created on the UI thread, so goView runs on the main looper.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isHaveUpdate) {
                    goView();
                }
            }

        };
        // Holds the splash for 3000 ms; if an update dialog has been built by then, isHaveUpdate
        // blocks navigation.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    public void goView() {
        // The order is first-run screen first, then MainActivity if checLogin() finds a user,
        // otherwise LoginActivity with tag "1".
        if (isFirst()) {
            startActivity(new Intent(getApplicationContext(), FirstStartAct.class));
        } else {
            UserBean userInfo = checLogin();
            if (userInfo != null) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            } else {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("tag", "1");
                startActivity(intent);
            }
        }
        // The splash is finished on every path so that Back does not return to it.
        finish();
    }
}
