/*
 * A base activity that the app's screens extend, supplying shared UI helpers and lifecycle
 * bookkeeping. On stop it checks whether the whole app went to the background; if so it reports
 * the session time and requests period income. On the next resume it restarts the session clock,
 * asks the server for update and OneYuan task info, and tells subclasses through onCusResume which
 * kind of resume happened. The update path sorts server version lists with VERSION_ORDER, shows a
 * non-cancelable update dialog when the installed version is below the minimum, and installs a
 * downloaded APK only if its signatures match the installed app. It also manages a reusable
 * loading overlay, message, logout and showFengHaoAlert dialogs, WebView helpers, and click-rate
 * counters for share actions that persist through SharePrefUitl.
 */
package cn.renridor.yinglian.base;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.OneYuanMisssionActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants2_0;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.domain.ActMainIncomeBean;
import cn.renridor.yinglian.domain.ActMainUpdateBean;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.domain.TitleBean;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.domain.WxDifferClickBean;
import cn.renridor.yinglian.domain.WxMessageClickBean;
import cn.renridor.yinglian.domain.WxSameMisBean;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.widget.CustomProgressDialog;
import cn.renridor.yinglian.widget.CustomerAlertDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends FragmentActivity implements MyReceiveDataListener, View.OnClickListener {

    /**
     * Replaced in onCreate by the runtime class name, so later log lines name the concrete
     * subclass; only the first print in onCreate still carries the default value.
     */
    public String LOG_TAG = "BaseActivity";
    public NetWorkUtill networkUtill;
    /**
     * Set by the loadingErro methods so that a loadingSuccess callback already in flight keeps the
     * overlay showing the error instead of hiding it; that callback resets it to false after
     * reading it.
     */
    private boolean isErro = false;
    private View loadingView;
    private TextView loadingTv;
    private ProgressBar loadingPb;
    /**
     * True between startLoading and the end of a success or error callback; onClick reads it so a
     * tap on the overlay only retries when no load is running.
     */
    private boolean isLoading;
    public SharePrefUitl sharePrefUitl;
    /**
     * Kept so onClick can recognise taps on the overlay by view id.
     */
    private int loadingViewId;
    /**
     * Passed to onCusResume: STANDARD_RESUME for an ordinary resume, BACK_RESUME when onStop had
     * marked this instance inactive because the whole app had gone to the background.
     */
    public int STANDARD_RESUME = 1;
    public int BACK_RESUME = 2;
    /**
     * Each alert dialog is kept in a field so a later call can dismiss the one still showing
     * before building a new one, leaving at most one of each kind on screen.
     */
    private CustomerAlertDialog logOutDialog = null;
    private CustomerAlertDialog msgDialog = null;
    private CustomerAlertDialog fenghaoDialog = null;
    /**
     * Per-instance flag, cleared in onStop only when no process of this package is in the
     * foreground and set again in onResume; it is how onResume tells a return from background from
     * an ordinary resume.
     */
    public boolean isActive = true;

    /**
     * Shared by startProgressDialog, stopProgressDialog, initArgs and onResume; null means no
     * dialog is held.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * Every activity creation restarts the session clock in Constants.enterappTime, which
     * recodeAppStatus later subtracts from the stop time. The network and preference helpers
     * created here are used by most methods below, so they are null until this has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.enterappTime = System.currentTimeMillis();
        networkUtill = new NetWorkUtill();
        sharePrefUitl = SharePrefUitl.getInstance(getApplicationContext());
        Constants.print(LOG_TAG, "进入页面的名字", getClass().getName());
        LOG_TAG = getClass().getName();
    }

    /**
     * Formats the current time as month-day and 24-hour hours:minutes using the China locale, with
     * a new formatter per call.
     */
    public String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 开启自定义的progressdialog
     */
    public void startProgressDialog() {
        // stopProgressDialog always leaves the field null, so the check below always passes and
        // each call builds a fresh dialog instead of reusing one, including any made by initArgs.
        stopProgressDialog();
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("请稍后...");
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the first back-key event so the user cannot close the wait dialog
                    // with back; touches outside are ignored too, so only stopProgressDialog
                    // removes it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        }
        progressDialog.show();
    }

    /**
     * 生命周期自定义回调
     *
     * @param flag
     */
    public void onCusResume(int flag) {

    }

    /**
     * 关闭自定义的progressDialog
     */
    public void stopProgressDialog() {
        // Dismisses and drops the dialog; with no dialog held it does nothing, which lets onResume
        // and the network callbacks call it unconditionally.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 检查用户是否登陆，如果登录就返回用户
     *
     * @return
     */
    public UserBean checLogin() {
        // Returns whatever user the preferences hold; callers here only check for null before
        // reading its uid and token.
        return sharePrefUitl.getUserFromLocal();
    }

    /**
     * 显示提示框
     *
     * @param msg
     */
    public void showMsgDialog(String msg) {
        // Closing the previous dialog first keeps a single message dialog on screen; the button
        // handler reads the field at click time, when it refers to the dialog built here.
        if (msgDialog != null) {
            msgDialog.dismiss();
        }
        msgDialog = new CustomerAlertDialog.Builder(this).setTitle("赢联温馨提醒").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        msgDialog.dismiss();
                    }
                }).create();

        // Non-cancelable, so the confirm button is the only way to close it.
        msgDialog.setCancelable(false);
        msgDialog.show();
    }

    /**
     * For a stored user, requests the period income and, when the response carries
     * GET_LEAVE_INCOME_ACTION, broadcasts the first message of the returned list with action
     * com.yinglian.preesntqj under the extra key "messageBean". Nothing is requested when no user
     * is stored. onStop calls it with type "0" when the app goes to the background.
     */
    public void region(String type) {
        UserBean userBean = checLogin();
        if (userBean != null) {
            GetParamsUtill getParamsUtill = new GetParamsUtill(Constants.GET_LEAVE_INCOME_URL);
            getParamsUtill.add("uid", checLogin().getUid());
            getParamsUtill.add("type", type);
            Constants.print(LOG_TAG, "请求了期间收益接口--type", type);
            networkUtill.region(getParamsUtill.getParams(), new MyReceiveDataListener() {
                @Override
                public void onFile(int action, Object obj) {

                }

                @Override
                public void onReceive(int action, String code, String msg, Object obj) {
                    if (action == NetWorkUtill.GET_LEAVE_INCOME_ACTION) {
                        ActMainIncomeBean.Message m = null;
                        // An empty list, a null or a wrongly typed result all throw here; the
                        // exception is only printed, m stays null and no broadcast is sent.
                        try {
                            List<ActMainIncomeBean.Message> messageList = (List<ActMainIncomeBean.Message>) obj;
                            m = messageList.get(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (m != null) {
                            Intent intent = new Intent("com.yinglian.preesntqj");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("messageBean", m);
                            intent.putExtras(bundle);
                            sendBroadcast(intent);
                        }
                    }
                }
            });
            // Only logs the URL with appended params; the request itself was already issued above.
            Constants.print(LOG_TAG, "regionUrl", getParamsUtill.getApandParams());
        }
    }

    public void showLogOutAlert(String msg) {
        // Plain logout alert without html or msgId extras for the login screen.
        showLogOutAlert(msg, null, null);
    }

    /**
     * 显示带退出功能的提示框
     *
     * @param
     */
    public void showLogOutAlert(String msg, final String html, final String msgId) {
        // Shows an alert whose dismissal logs the user out: the login screen opens with tag "1"
        // plus the optional html and msgId extras, the stored user is overwritten with an empty
        // UserBean and this activity finishes. Any exception while building or showing the dialog
        // is only printed.
        try {
            if (logOutDialog != null) {
                // Swapping in a no-op listener before dismissing the old dialog keeps its
                // dismissal from triggering a second login redirect and finish.
                logOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                logOutDialog.dismiss();
            }
            logOutDialog = new CustomerAlertDialog.Builder(this).setTitle("赢联温馨提醒").setMessage(msg)

                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing here fires the dismiss listener set below, which performs
                            // the logout.
                            logOutDialog.dismiss();
                            dialog.dismiss();
                        }
                    }).create();

            // Runs on every dismissal, not just the button; the dialog is not marked
            // non-cancelable here, so closing it with back also logs out.
            logOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("tag", "1");
                    if (html != null) {
                        intent.putExtra("html", html);
                    }
                    if (msgId != null) {
                        intent.putExtra("msgId", msgId);
                    }
                    startActivity(intent);
                    SharePrefUitl.getInstance(getApplicationContext()).saveUserTolocal(new UserBean());
                    finish();
                }
            });
            logOutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAppOnForeground() {
        boolean flag = false;
        // Returns true only if a running process whose name equals this package name reports
        // IMPORTANCE_FOREGROUND; a null process list or no match gives false. onStop uses this to
        // tell moving between the app's own screens, where the process stays foreground, from
        // leaving the app.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return flag;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void showFengHaoAlert(String msg) {
        // A message that StringUtill.isEmpty rejects shows nothing. Otherwise it follows the
        // replace-then-show pattern of showLogOutAlert, but the dialog cannot be cancelled, and
        // its dismissal clears the stored user and opens the login screen without finishing this
        // activity.
        if (StringUtill.isEmpty(msg)) {
            return;
        }
        try {
            if (fenghaoDialog != null) {
                // As in showLogOutAlert, the outgoing dialog gets a no-op listener so replacing it
                // does not send the user to login twice.
                fenghaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                fenghaoDialog.dismiss();
            }
            fenghaoDialog = new CustomerAlertDialog.Builder(this).setTitle("赢联温馨提示").setMessage(msg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fenghaoDialog.dismiss();
                        }
                    }).create();

            fenghaoDialog.setCancelable(false);
            fenghaoDialog.show();
            // The listener is attached after show(), which still takes effect because it only runs
            // when the dialog is later dismissed by its button.
            fenghaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SharePrefUitl.getInstance(getApplicationContext()).saveUserTolocal(new UserBean());
                    goLoginView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the login screen with tag "1"; unlike the logout alert path, it leaves the current
     * activity on the stack.
     */
    private void goLoginView() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("tag", "1");
        startActivity(intent);
    }

    /**
     * 获取现在的版本号
     *
     * @return
     */
    public String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // Stays empty when the package lookup throws, so callers get "" rather than null.
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
            Constants.log_i(LOG_TAG, "现在的版本号", version);
        } catch (Exception e) {
            Constants.log_i(LOG_TAG, "获得版本号错误", "");
        }
        return version;
    }

    public boolean isFirst() {
        return sharePrefUitl.isFirst();
    }

    public void setFirstFalse() {
        sharePrefUitl.setIsFirstFalse();
    }

    /**
     * Must run after a content view holding the id is set; if the id is not found, every loading
     * method becomes a no-op. The overlay must contain loading_view_progressBar and
     * loading_view_text, and taps on it are routed to this activity's onClick for retries.
     */
    public void initLoadingView(int id) {
        loadingViewId = id;
        loadingView = findViewById(id);
        if (loadingView != null) {
            loadingPb = (ProgressBar) loadingView.findViewById(R.id.loading_view_progressBar);
            loadingTv = (TextView) loadingView.findViewById(R.id.loading_view_text);
            loadingView.setOnClickListener(this);
        }
    }

    /**
     * 等待加载布局
     */
    public void startLoading() {
        // Shows the overlay with its spinner and wait text and marks a load as running; has no
        // effect until initLoadingView has found the overlay.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingPb.setVisibility(View.VISIBLE);
            loadingTv.setText("加载中，请稍后");
            isLoading = true;
        }
    }

    /**
     * 加载成功
     */
    public void loadingSuccess() {
        // Hides the overlay half a second later through loading(). The Handler is created on the
        // calling thread, so this must run on a thread with a Looper, such as the UI thread. If
        // loadingErro ran in the meantime, the overlay stays and only the error flag is cleared.
        // onReceive and the WebViewClient from initWebViewClient both end up here.
        if (loadingView != null) {
            loading(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (!isErro) {
                        loadingView.setVisibility(View.GONE);
                    } else {
                        isErro = false;
                    }
                    isLoading = false;
                }
            }, 500);
        }
    }

    /**
     * 初始化参数
     */
    public void initArgs() {
        // Builds a non-cancelable wait dialog in the shared field; it is dismissed and replaced by
        // the next startProgressDialog or onResume, since both call stopProgressDialog first.
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(false);
    }

    /**
     * 初始化界面
     */
    public void initView() {

    }

    /**
     * 是否处于暂停状态
     */
    private boolean isOnPause = false;

    /**
     * 显示自定义的Toast
     *
     * @param text
     */
    public void showToast(String text) {
        // Text toasts are skipped while the activity is paused, as isOnPause is set in onPause and
        // cleared in onResume; the toast is centred and shifted down by 100 pixels.
        if (!isOnPause) {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 100);
            toast.show();
        }
    }

    /**
     * 显示带图片的Toat
     *
     * @param imgId
     */
    public void showImageToast(int imgId) {
        // The toast text is empty because the inflated view replaces the default one; unlike
        // showToast, this shows even while paused.
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        View toastView = LayoutInflater.from(this).inflate(R.layout.cus_img_toast_view, null, false);
        ImageView img = (ImageView) toastView.findViewById(R.id.cus_img_toast_view_image);
        img.setImageResource(imgId);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }

    /**
     * 显示自定义的Toast
     *
     * @param text
     * @param isBottom
     */
    public void showToast(String text, boolean isBottom) {
        // The isBottom flag changes nothing: the call goes straight to the centred showToast.
        showToast(text);
    }

    /**
     * Runs for each activity that stops. The background work only happens when isAppOnForeground
     * finds no foreground process, that is, when the user left the app rather than moved to
     * another of its screens. This instance is then marked inactive, the session is reported and
     * the period income is requested with type "0".
     */
    @Override
    public void onStop() {
        super.onStop();
        Constants.print(LOG_TAG, "执行了onstop", "");
        if (!isAppOnForeground()) {
            Constants.print(LOG_TAG, "应用在后台执行", "");
            isActive = false;
            recodeAppStatus();
            region("0");
        }
    }

    /**
     * 记录应用前后台
     */
    public void recodeAppStatus() {
        // For a stored user, reports the session that began at Constants.enterappTime in whole
        // seconds, truncated by integer division. Example: enterappTime 1,000,000 ms and now
        // 1,125,500 ms give beginTime 1000, endTime 1125 and countTime 125. The response comes
        // back to this activity's onReceive, which calls loadingSuccess.
        UserBean userBean = checLogin();
        if (userBean != null) {
            Constants.print(LOG_TAG, "recodeAppStatus", "" + Constants.enterappTime);
            long time = System.currentTimeMillis();
            GetParamsUtill getParamsUtill = new GetParamsUtill();
            getParamsUtill.add("beginTime", "" + Constants.enterappTime / 1000);
            getParamsUtill.add("endTime", "" + time / 1000);

            getParamsUtill.add("uid", checLogin().getUid());
            getParamsUtill.add("countTime", "" + (time - Constants.enterappTime) / 1000);
            getParamsUtill.add("token", checLogin().getToken());
            networkUtill.recodeAppOpenAndClose(getParamsUtill.getParams(), this);
            Constants.print(LOG_TAG, "记录appurl", "" + Constants.RECODE_APP_CLOSE_AND_OPEN_URL + getParamsUtill.getApandParams());
        }
    }

    /**
     * Clearing isOnPause first lets toasts show again, and the leftover wait dialog is dismissed
     * on every resume. When onStop had marked this instance inactive, the session clock restarts,
     * scanOneYuan runs, Constants2_0.isResumeFromBack is set and subclasses get BACK_RESUME;
     * otherwise they get STANDARD_RESUME. A freshly created activity starts active, so its first
     * resume is standard.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        stopProgressDialog();
        MobclickAgent.onResume(this);
        if (!isActive) {
            isActive = true;
            Constants.print(LOG_TAG, "应用从后台进入了", "");
            Constants.enterappTime = System.currentTimeMillis();
            Constants.print(LOG_TAG, "enterAppTime", "" + Constants.enterappTime);
            scanOneYuan();
            Constants2_0.isResumeFromBack = true;
            onCusResume(BACK_RESUME);
        } else {
            onCusResume(STANDARD_RESUME);
            Constants.print(LOG_TAG, "应用没有从后台进入", "");
        }
    }

    public void scanOneYuan() {
        // Calls NetWorkUtill1_6.appinfo with type "1", adding uid and token only when a user is
        // stored. A response tagged APP_UPDATE_ACTION goes to dealWithUpdateResult, and a failure
        // reports onOneYuanResult(false). Responses with any other action only dismiss the wait
        // dialog and call no hook.
        NetWorkUtill1_6 netWorkUtill = new NetWorkUtill1_6();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        if (checLogin() != null) {
            getParamsUtill.add("uid", checLogin().getUid());
            getParamsUtill.add("token", checLogin().getToken());
        }
        getParamsUtill.add("type", "1");

        netWorkUtill.appinfo(getParamsUtill.getParams(), new MyReceiveDataListener() {
            @Override
            public void onReceive(int action, String responseCode, String msg, Object data) {
                stopProgressDialog();
                if (action == NetWorkUtill1_6.APP_UPDATE_ACTION) {
                    dealWithUpdateResult(responseCode, msg, data);
                }
            }

            @Override
            public void onFile(int action, Object obj) {
                stopProgressDialog();
                onOneYuanResult(false);
            }
        });
        Constants.print(LOG_TAG, "调用的一元钱任务是否有的url", Constants.APP_INFO_URL + getParamsUtill.getApandParams());
    }

    /**
     * Subclass hook, empty as written. It receives true only when the server flagged the OneYuan
     * task and its dialog was shown, and false on failure, on a non-zero response code, or when
     * the flag is absent or not "1". No call is made when the forced update dialog is shown.
     */
    public void onOneYuanResult(boolean flag) {

    }

    /**
     * Subclass hook called from the OneYuan dialog with 1 for the accept button and 0 for the
     * later button.
     */
    public void onOnYuanDialogClick(int pos) {

    }

    /** Orders version names part by part as numbers (2.10.0 is above 2.9.0); a part that is no number compares as text. */
    protected static final Comparator<String> VERSION_ORDER = new Comparator<String>() {
        // Arguments must be non-null, since split on null throws. Missing trailing parts count as
        // "0", so "2.1" and "2.1.0" compare equal.
        @Override
        public int compare(String a, String b) {
            String[] pa = a.split("\\.");
            String[] pb = b.split("\\.");
            for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
                String sa = i < pa.length ? pa[i] : "0";
                String sb = i < pb.length ? pb[i] : "0";
                int c;
                try {
                    // Parts are trimmed and parsed as longs. A part that is not a number or does
                    // not fit a long falls back to plain string order, where "beta" sorts after
                    // "1" because 'b' follows '1'. An empty part, as in "2..1", also compares as
                    // text, so it sorts before "0".
                    c = Long.valueOf(sa.trim()).compareTo(Long.valueOf(sb.trim()));
                } catch (NumberFormatException e) {
                    c = sa.compareTo(sb);
                }
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }
    };

    /**
     * Only response code "0" is processed; any other code reports onOneYuanResult(false). The data
     * must then be an ActMainUpdateBean. Example: versions "2.10.0", "2.9.1" and "3.0" sort to
     * 2.9.1, 2.10.0, 3.0. An installed 2.9.0 is below 2.9.1 and gets the forced update dialog,
     * while 2.10.0 passes on to the OneYuan check.
     */
    private void dealWithUpdateResult(String responseCode, String msg, Object data) {
        if (responseCode.equals("0")) {
            // 请求成功
            ActMainUpdateBean mainUpdateBean = (ActMainUpdateBean) data;
            String newVersion = mainUpdateBean.getNewVersion();
            List<String> versions = mainUpdateBean.getVersions();
            Constants.print(LOG_TAG, "排列后的版本信息", versions.toString());
            // Sorted ascending, part by part as numbers, so the first entry is treated as the
            // minimum and the last as the newest.
            if (versions.size() > 0) {
                Collections.sort(versions, VERSION_ORDER);
            }
            final String url = mainUpdateBean.getDownloadUrl();
            // 获取现在的版本号
            PackageManager packageManager = getPackageManager();
            // If the installed version cannot be read, the server's newVersion is used instead, so
            // the comparison below treats the app as already on that version.
            String versionName = newVersion;
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo;
            try {
                packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                versionName = packInfo.versionName;
                Constants.log_i(LOG_TAG, "现在的版本号", versionName);
            } catch (Exception e) {
                Constants.log_i(LOG_TAG, "获得版本号错误", "");
            }
            // 判断是否需要强制更新
            boolean isbigThanNewVersion = false;
            // With an empty list both flags stay false, so no forced update is shown and the
            // OneYuan check runs; isbigThanNewVersion is only logged.
            boolean isSmallThanMinversion = false;
            if (versions.size() > 0) {
                if (VERSION_ORDER.compare(versionName, versions.get(versions.size() - 1)) >= 0) {
                    isbigThanNewVersion = true;
                } else {
                    isbigThanNewVersion = false;
                }
                if (VERSION_ORDER.compare(versionName, versions.get(0)) < 0) {
                    isSmallThanMinversion = true;
                } else {
                    isSmallThanMinversion = false;
                }
            }
            Constants.print(LOG_TAG, "是否小于最低版本   是否大于最新版本", isSmallThanMinversion + "," + isbigThanNewVersion);
            if (isSmallThanMinversion) {
                // 当前版本小于最低的版本，强制更新
                String content = "您的版本过低，请更新至新版本。";
                // The dialog cannot be cancelled and has only the update button; pressing it
                // clears the stored user and starts downloading the server's download URL under
                // the name "yinglian.apk".
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("发现新版本").setMessage(content)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // updateDialog is assigned from this builder before show(), so the
                                // field is set by the time the button can be pressed.
                                updateDialog.dismiss();
                                SharePrefUitl.getInstance(BaseActivity.this).saveUserTolocal(new UserBean());
                                startDownLoad(url, "yinglian.apk");
                            }
                        });
                builder.setCancelable(false);
                updateDialog = builder.create();
                updateDialog.show();
            } else {
                // 当前版本大于等于最低版本
                if (mainUpdateBean.getOneYuanES() != null) {
                    if (mainUpdateBean.getOneYuanES().equals("1")) {
                        showOneYuanExchangeDialog();
                        DbHelper.getInstance(this).deleteCriteria(Mission.class, "id", "55");
                        onOneYuanResult(true);
                        sendBroadcast(new Intent("com.yinglian.refreshcard"));
                        Constants.print(LOG_TAG, "请求一元钱任务（更新）接口", "需要弹一元钱任务提醒框");
                    } else {
                        onOneYuanResult(false);
                        Constants.print(LOG_TAG, "请求一元钱任务（更新）接口", "不需要弹一元钱任务提醒框");
                    }
                } else {
                    onOneYuanResult(false);
                    Constants.print(LOG_TAG, "请求一元钱任务（更新）接口", "不需要弹一元钱任务提醒框");
                }
            }
        } else {
            // 没有更新
            Constants.print(LOG_TAG, "没有任何更新,服务器返回msg", msg);
            onOneYuanResult(false);
        }
    }

    // 下载apk并安装
    private AlertDialog updateDialog = null;
    /**
     * Created anew by each startDownLoad and used by the download callbacks to show progress.
     */
    private ProgressDialog downLoadProgress = null;

    /**
     * Downloads the APK with xUtils HttpUtils to the cache file path plus the given name, showing
     * a horizontal progress dialog that cannot be cancelled. The file is installed only when
     * isSignedLikeThisApp accepts it; a signature mismatch or a failed download deletes the file
     * and shows a retry toast.
     */
    private void startDownLoad(String url, String name) {
        MobclickAgent.onEvent(this, "15_1");
        downLoadProgress = new ProgressDialog(this);
        downLoadProgress.setCancelable(false);
        downLoadProgress.setIndeterminate(false);
        downLoadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downLoadProgress.setCancelable(false);
        downLoadProgress.setCancelable(false);
        final String target = Constants.getImageCacheFilePath().getAbsolutePath() + name;
        HttpUtils httpUtils = new HttpUtils();
        final HttpHandler httpHandler = httpUtils.download(url, target, false, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                downLoadProgress.dismiss();
                if (isSignedLikeThisApp(target)) {
                    startInstall(target);
                } else {
                    try {
                        new File(target).delete();
                    } catch (Exception e) {
                    }
                    showToast("下载更新失败,请重试");
                    Constants.log_i(LOG_TAG, "onSuccess", "apk signature mismatch");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog appears only once the download starts, with empty text until
                // the first progress callback.
                downLoadProgress.setMessage("");
                downLoadProgress.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                Constants.log_i(LOG_TAG, "onLoading", "总长度: " + total + "," + "当前下载长度: " + current);
                DecimalFormat df = new DecimalFormat("0.00");
                String totals = df.format(total / (1024 * 1024 * 1.0));
                String now = df.format(current / (1024 * 1024 * 1.0));
                downLoadProgress.setMessage(now + "M" + "/" + totals + "M");
                downLoadProgress.setMax((int) (total / (1024)));
                downLoadProgress.setProgress((int) current / 1024);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The partial file is deleted on a separate thread, and any error during deletion
                // is ignored.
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
            }
        });
        // Added after the download has started; the button cancels the transfer through its
        // handler and closes this activity.
        downLoadProgress.setButton("暂停并退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                httpHandler.cancel();
                finish();
            }
        });
    }

    private boolean isSignedLikeThisApp(String path) {
        // Accepts the file only when it parses as a package with this app's package name and at
        // least one signature, and the installed app's signatures form exactly the same set.
        // Comparing sets ignores order and duplicates. A failed parse or any exception gives
        // false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    private void startInstall(String name) {
        // Hands the file to the system installer through ACTION_VIEW with the package-archive MIME
        // type; the new-task flag starts it as its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(name)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Held so a repeated OneYuan notice replaces the previous dialog instead of stacking.
     */
    private AlertDialog oneYuanDialog;

    // 显示一元钱任务标题
    private void showOneYuanExchangeDialog() {
        // Shows a non-cancelable dialog. Its accept button opens OneYuanMisssionActivity and then
        // calls onOnYuanDialogClick(1), while the other button only calls onOnYuanDialogClick(0).
        // Failures are printed and otherwise ignored.
        try {
            if (oneYuanDialog != null) {
                oneYuanDialog.dismiss();
            }
            oneYuanDialog = new AlertDialog.Builder(this).setTitle("完成一块钱任务").setMessage("立即领取1元红包")
                    .setPositiveButton("立即领取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goWxExchangeView();
                            onOnYuanDialogClick(1);
                        }
                    }).setNegativeButton("下次领取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onOnYuanDialogClick(0);
                        }
                    }).setCancelable(false).create();
            oneYuanDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goWxExchangeView() {
        Intent secretIntent = new Intent(this, OneYuanMisssionActivity.class);
        startActivity(secretIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Set after the analytics pause, so showToast stays silent until onResume clears it.
        isOnPause = true;
    }

    /**
     * 设置头标题栏
     *
     * @param title
     */
    public void initTitle(String title) {
        // The layout must contain R.id.back and R.id.tv_include_title; the back view is wired to
        // onClick, which finishes this activity.
        findViewById(R.id.back).setOnClickListener(this);
        TextView titileTv = (TextView) findViewById(R.id.tv_include_title);
        titileTv.setText(title);
    }

    public void loading(final Handler handler, final int time) {
        // Sleeps the given milliseconds on a new thread, then sends an empty message, so
        // handleMessage runs on the handler's own thread after the delay. An interrupt cuts the
        // wait short, but the message is still sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * OnLoading的点击事件
     */
    public void onLoadingViewClick() {
        // As written this only restarts the overlay's loading state; onClick calls it when the
        // overlay is tapped while no load is running.
        startLoading();
    }

    @Override
    public void onClick(View view) {
        // Both checks run on every click, and a view with neither id does nothing. A tap on the
        // overlay retries only while isLoading is false, which is the state loadingErro leaves.
        if (view.getId() == R.id.back) {
            finish();
        }
        if (view.getId() == loadingViewId) {
            if (!isLoading) {
                onLoadingViewClick();
            }
        }
    }

    public void loadingErro() {
        // Shows the network error text and hides the spinner without changing visibility, so the
        // message only shows if the overlay is already visible; isErro makes a pending
        // loadingSuccess keep it.
        if (loadingView != null) {
            isErro = true;
            isLoading = false;
            loadingPb.setVisibility(View.GONE);
            loadingTv.setText(getResources().getString(R.string.net_erro_erro_view));
        }
    }

    public void loadingErro(final String text) {
        // Makes the overlay visible at once and writes the given text after 700 ms. Example:
        // loadingSuccess at 0 ms and this call at 100 ms set isErro before the success callback
        // fires at 500 ms. That callback leaves the overlay up and clears the flag, and the text
        // appears at 800 ms.
        if (loadingView != null) {
            isErro = true;
            loadingView.setVisibility(View.VISIBLE);
            loading(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadingView.setVisibility(View.VISIBLE);
                    isLoading = false;
                    loadingPb.setVisibility(View.GONE);
                    loadingTv.setText(text);
                }
            }, 700);
        }
    }

    /**
     * 清除本地保存的setting
     *
     * @param
     */
    public void clearSetting() {
        // Overwrites the stored setting with a fresh SettingBean instead of removing it.
        SharePrefUitl.getInstance(this).saveSettingTolocal(new SettingBean());
    }

    /**
     * 判断WIFI是否连接
     *
     * @return
     */
    public boolean isWifi() {
        // False when there is no active network; a connected network of any other type also gives
        // false.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Default listener for requests that pass this activity as their callback, such as
     * recodeAppStatus: any response, whatever its action or code, ends the loading overlay through
     * loadingSuccess.
     */
    @Override
    public void onReceive(int action, String responseCode, String msg, Object data) {
        loadingSuccess();
    }

    /**
     * Failures sent to this activity are ignored, so the overlay stays as it was.
     */
    @Override
    public void onFile(int action, Object obj) {

    }

    /**
     * Setting and operate data are stored separately through SharePrefUitl; the getters read each
     * one and the savers overwrite it.
     */
    public SettingBean getSetting() {
        return SharePrefUitl.getInstance(this).getSettingFromLocal();
    }

    public SettingBean getOperate() {
        return SharePrefUitl.getInstance(this).getSettingOperate();
    }

    public void saveSetting(SettingBean settingBean) {
        SharePrefUitl.getInstance(this).saveSettingTolocal(settingBean);
    }

    public void saveOperate(SettingBean settingBean) {
        SharePrefUitl.getInstance(this).saveSettingOperate(settingBean);
    }

    /**
     * Scales the bitmap to exactly 99 by 99 pixels without keeping the aspect ratio. Example: a
     * 198 x 396 source gets scales 0.5 and 0.25 and comes out 99 x 99. The input bitmap is not
     * recycled here.
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        // 获得图片的宽高
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 设置想要的大小
        int newWidth = 99;
        int newHeight = 99;
        // 计算压缩的比率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 获取想要缩放的matrix
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 获取新的bitmap
        bitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return bitMap;
    }

    public void startProgress() {
        // Posts startProgressDialog to the UI thread, so callers on worker threads can show the
        // wait dialog.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                startProgressDialog();
            }
        });
    }

    public void initWebViewArgs(WebView webview) {
        // Enables JavaScript, wide viewport with overview mode and automatic window opening,
        // disables zoom, and routes JS alerts to MyWebChromeClient; page-finish handling is set
        // separately by initWebViewClient.
        webview.setWebChromeClient(new MyWebChromeClient());
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);// 支持viewport
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setSupportZoom(false);// 不支持缩放
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Shows JavaScript alert() calls as native dialogs. Returning true tells the WebView the alert
     * is handled here, so the page waits until a button settles the JsResult with confirm or
     * cancel.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(BaseActivity.this)
                    .setTitle("提醒")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            result.confirm();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).create().show();
            return true;
        }
    }

    public void jsReadDataFromLocal(String json, final WebView webview) {
        // Answers a JS read request. The JSON names a store key and a callback, and the string
        // read for that key is passed to registerCallbacks[handleName] in the page on the UI
        // thread. Example: handleName "h" and a stored "abc" produce
        // javascript:registerCallbacks['h']('abc'). The read uses null as its default, and string
        // concatenation turns a null into the text null.
        Constants.print(LOG_TAG, "-------------readdata from js-----------", json);
        final JsToAndroidData data = GsonUtill.getObejctFromJSON(json, JsToAndroidData.class);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webview.loadUrl("javascript:registerCallbacks['" + data.data.handleName + "']('"
                        + sharePrefUitl.getStringData(data.data.storeName, null) + "')");
            }
        });
        Constants.print(LOG_TAG, data.data.handleName + "js存储的数据", sharePrefUitl.getStringData(data.data.storeName, null));
    }

    public void nativeInfoFromjs(String json, LinearLayout backLayout, final TextView titleTextView) {
        // Applies a page's title bar request. leftCommand "popToFirstPage" makes the back layout
        // open MainActivity, "popViewController" makes it finish this activity, and any other
        // value keeps its current listener. The title is set on the UI thread only when midName is
        // present.
        Constants.print(LOG_TAG, "获取标题头信息", json);
        TitleBean titleBean = GsonUtill.getObejctFromJSON(json, TitleBean.class);
        final String titlename = titleBean.data.midName;
        String leftCommand = titleBean.data.leftCommand;
        if (leftCommand != null && leftCommand.equals("popToFirstPage")) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            });
        } else if ("popViewController".equals(leftCommand)) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (titlename != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    titleTextView.setText(titlename);
                }
            });
        }
    }

    public void initWebViewClient(WebView webview) {
        // When a page finishes loading, the overlay is hidden through loadingSuccess after its 500
        // ms delay.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingSuccess();
            }
        });
    }

    public Object getSavedBean(String key) throws IOException, ClassNotFoundException {
        // Both object helpers pass storage exceptions to the caller; the share-limit checks below
        // keep their counters this way under fixed keys.
        return sharePrefUitl.getObjectFromLocal(key);
    }

    public void saveClickBean(Object bean, String key) throws IOException {
        sharePrefUitl.saveObjectToLocal(bean, key);
    }

    /**
     * Tag shared by the share-limit logs below.
     */
    private String MY_LOG_TAG = "测试微信分享次数限制";

    public int limitDifferClick(String wxCardId, int which) throws Exception {
        // Counts clicks across cards in rounds of three, saved under "WxDifferClick". The first
        // and second clicks of a round return LIMIT_CLOSE, or the result of checkWxMessageClick
        // when which is 0, and the first one records the start time. The third click resets the
        // round. If the list then holds three distinct ids and the round began less than 300,000
        // ms (five minutes) ago, the alert count rises and LIMIT_OPEN is returned. Once two alerts
        // have been counted, every call returns LIMIT_CLOSE or delegates.
        if (sharePrefUitl.getStringData("WxDifferClick", null) == null) {
            saveClickBean(new WxDifferClickBean(), "WxDifferClick");
        }
        WxDifferClickBean wddbean = (WxDifferClickBean) getSavedBean("WxDifferClick");
        int clickCount = wddbean.getClickCount();// 总点击次数
        int wxDifferAlertcount = wddbean.getAlertCount();// 提示框出现的次数
        List<String> list = wddbean.getIdList();// 集合
        // 可能第一个集合为空的情况
        if (list == null) {
            wddbean.setIdList(new ArrayList<String>());
            list = wddbean.getIdList();
            Constants.print(MY_LOG_TAG, "第一次集合是空", "");
        }
        Constants.print(MY_LOG_TAG, "集合不是空", "");
        // 开始分类
        if (wxDifferAlertcount >= 2) {
            // 提示框已出现两次
            if (which == 0) {
                // 点击的是朋友圈
                return checkWxMessageClick();// 调用对朋友圈分享的方法，防止出错
            }
            return Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_CLOSE;
        } else {
            // 提示框的次数还没有超过两次
            if (!list.contains(wxCardId)) {
                Constants.print(MY_LOG_TAG, "list的集合长度", "" + list.size());
                list.add(wxCardId);
                Constants.print(MY_LOG_TAG, "list的集合添加之后的长度", "" + list.size());
            }
            // Example: cards A, B and C clicked with which 1 within five minutes return CLOSE,
            // CLOSE, then OPEN, with the alert count at 1. Clicking A three times leaves one id in
            // the list, so the third call returns CLOSE.
            if (clickCount == 2) {
                // 第三次点击（清空集合）
                clickCount = 0;
                wddbean.setClickCount(clickCount);
                // The local list variable still refers to the list read at the start, which the
                // size check below uses.
                wddbean.setIdList(new ArrayList<String>());// 清空集合
                // 判断第三次点击的情况
                long currentTime = System.currentTimeMillis();
                if ((currentTime - wddbean.getFirstTime() < (1000 * 60 * 5)) && list.size() == 3) {
                    wxDifferAlertcount++;
                    wddbean.setAlertCount(wxDifferAlertcount);
                    Constants.print(MY_LOG_TAG, "3次并且时间小于5分钟", "");
                } else {
                    saveClickBean(wddbean, "WxDifferClick");
                    if (which == 0) {
                        // 点击的是朋友圈
                        return checkWxMessageClick();// 调用对朋友圈分享的方法，防止出错
                    }
                    return Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_CLOSE;
                }
            } else {
                if (clickCount == 0) {
                    // 第一次点击
                    clickCount++;
                    wddbean.setFirstTime(System.currentTimeMillis());
                    wddbean.setClickCount(clickCount);
                    saveClickBean(wddbean, "WxDifferClick");
                    if (which == 0) {
                        // 点击的是朋友圈
                        return checkWxMessageClick();// 调用对朋友圈分享的方法，防止出错
                    }
                    return Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_CLOSE;
                } else {
                    if (clickCount == 1) {
                        clickCount++;
                        wddbean.setClickCount(clickCount);
                        if (which == 0) {
                            // 点击的是朋友圈
                            saveClickBean(wddbean, "WxDifferClick");
                            return checkWxMessageClick();// 调用对朋友圈分享的方法，防止出错
                        } else {
                            saveClickBean(wddbean, "WxDifferClick");
                            return Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_CLOSE;
                        }
                    }
                }
            }
        }
        // Reached after a third click that raised the alert count, or with a stored count outside
        // 0 to 2.
        saveClickBean(wddbean, "WxDifferClick");
        return Constants.WXSHARE_DIFFRENT_MISSION_LIMIT_OPEN;
    }

    // 对朋友圈分享的频次进行限制
    public int checkWxMessageClick() throws IOException, ClassNotFoundException {
        // The counter under "WxMessage" is never reset here. Stored counts 0, 1 and 2 are
        // incremented and return LIMIT_OPEN, so the first three calls pass and every later call
        // returns LIMIT_COLSE.
        if (sharePrefUitl.getStringData("WxMessage", null) == null) {
            saveClickBean(new WxMessageClickBean(), "WxMessage");
        }
        WxMessageClickBean wmbean = (WxMessageClickBean) getSavedBean("WxMessage");
        // 获取点击次数
        int count = wmbean.getClickCount();
        if (count > 2) {
            // 超过最大次数，不让点击
            return Constants.WXSHARE_FREIND_LIMIT_COLSE;
        } else {
            count++;
            wmbean.setClickCount(count);
            saveClickBean(wmbean, "WxMessage");
            return Constants.WXSHARE_FREIND_LIMIT_OPEN;
        }
    }

    public int checkWxOnceAgainclickLimit(String wxCardId) throws Exception {
        // Detects the same card clicked three times in a round, saved under "WxSameClick". Unlike
        // limitDifferClick, every click is recorded, duplicates included. The first two clicks of
        // a round return LIMIT_CLOSE, and the first records the time. The third resets the round
        // and returns LIMIT_OPEN, raising the alert count, only if the first three recorded ids
        // are equal and the round is under five minutes old. Example: X, X, X within five minutes
        // gives CLOSE, CLOSE, OPEN; X, Y, X gives CLOSE three times.
        if (sharePrefUitl.getStringData("WxSameClick", null) == null) {
            saveClickBean(new WxSameMisBean(), "WxSameClick");
        }
        WxSameMisBean wsmbean = (WxSameMisBean) getSavedBean("WxSameClick");
        int clickCount = wsmbean.getClickCount();// 获取点击次数
        int sameMisAlertcount = wsmbean.getSameMisAlertcount();// 对同一任务提示框出现的次数
        List<String> list = wsmbean.getSameMisBeanList();
        if (list == null) {
            wsmbean.setSameMisBeanList(new ArrayList<String>());
            list = wsmbean.getSameMisBeanList();
        }
        // Once two alerts have been counted, every call returns LIMIT_CLOSE without recording
        // anything.
        if (sameMisAlertcount >= 2) {
            return Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE;
        } else {
            // 记录本次点击的任务
            list.add(wxCardId);
            if (clickCount == 0) {
                clickCount++;
                wsmbean.setClickCount(clickCount);
                wsmbean.setFirstTime(System.currentTimeMillis());
                saveClickBean(wsmbean, "WxSameClick");
                return Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE;
            } else if (clickCount == 1) {
                clickCount++;
                wsmbean.setClickCount(clickCount);
                saveClickBean(wsmbean, "WxSameClick");
                return Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE;
            } else if (clickCount == 2) {
                clickCount = 0;
                wsmbean.setClickCount(clickCount);
                // The local list variable still refers to the list read at the start, which the
                // equality check below uses.
                wsmbean.setSameMisBeanList(new ArrayList<String>());

                boolean isTwice = false;
                if (list.get(0).equals(list.get(1)) && list.get(1).equals(list.get(2))) {
                    isTwice = true;
                }
                if (isTwice && System.currentTimeMillis() - wsmbean.getFirstTime() < (1000 * 60 * 5)) {
                    sameMisAlertcount++;
                    wsmbean.setSameMisAlertcount(sameMisAlertcount);
                    saveClickBean(wsmbean, "WxSameClick");
                    return Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_OPEN;
                } else {
                    saveClickBean(wsmbean, "WxSameClick");
                    return Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE;
                }
            }
        }
        // Reached only with a stored count outside 0 to 2; nothing is saved.
        return Constants.WXSHARE_ONCEAGAIN_MISSION_LIMIT_CLOSE;
    }

    public void checkErrorCode(String responseCode, String msg) {
        // Codes "8" and "222" show the logout alert, and "1000" or "1001" the showFengHaoAlert
        // dialog; any other code does nothing. responseCode must be non-null, since equals is
        // called on it.
        if (responseCode.equals("8")) {
            showLogOutAlert(msg);
        } else if (responseCode.equals("222")) {
            showLogOutAlert(msg);
        } else if (responseCode.equals("1000") || responseCode.equals("1001")) {
            showFengHaoAlert(msg);
        }
    }
}
