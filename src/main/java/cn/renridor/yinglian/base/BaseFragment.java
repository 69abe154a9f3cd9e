/*
 * Base fragment that drives a shared loading view, a progress dialog, toasts and two alert dialogs
 * that send the user back to LoginActivity. The loading methods share the isErro and isLoading
 * flags: startLoading shows the view, loadingSuccess hides it after a delay unless an error was
 * flagged, and the loadingErro variants turn it into a retry prompt. Delays come from loading,
 * which sleeps on a new thread and then messages a Handler. initLoadingView must run first, since
 * every loading method does nothing while loadingView is null.
 */
package cn.renridor.yinglian.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.widget.CustomProgressDialog;
import cn.renridor.yinglian.widget.CustomerAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment 基类，一般在这里
 * 对通信数据做处理，还有加载动画
 */
public class BaseFragment extends Fragment implements View.OnClickListener, MyReceiveDataListener {

    /**
     * Set in onCreate from the hosting activity, so it is null before that callback.
     */
    public SharePrefUitl sharePrefUitl;
    private CustomerAlertDialog logOutDialog = null;
    private CustomProgressDialog progressDialog;
    public String LOG_TAG = "BaseFragment未指定日志tag";
    private TextView loadingTv;
    private ProgressBar loadingPb;
    private View loadingView;
    /**
     * Remembered so onClick can tell a tap on the loading view apart from other views that share
     * this listener.
     */
    private int loadingViewId;
    /**
     * Set by either loadingErro and read by a pending loadingSuccess handler, which then keeps the
     * view visible instead of hiding it.
     */
    private boolean isErro = false;
    /**
     * True from startLoading until a success or error handler runs, and it blocks retry taps in
     * onClick meanwhile.
     */
    private boolean isLoading;

    /**
     * 加载loading的适配方法，子类在加载数据时调用
     * 注意要传递view和控件id进来
     */
    public void initLoadingView(View view, int id) {
        this.loadingViewId = id;
        // The progress bar and text are looked up inside this view, so the layout behind id must
        // contain R.id.loading_view_progressBar and R.id.loading_view_text.
        loadingView = view.findViewById(id);
        if (loadingView != null) {
            loadingPb = (ProgressBar) loadingView.findViewById(R.id.loading_view_progressBar);
            loadingTv = (TextView) loadingView.findViewById(R.id.loading_view_text);
            loadingView.setOnClickListener(this);//这里不处理事件，通过调用onLoadingViewClick处理
        }
    }

    /**
     * 为loadingView设置点击事件时触发本方法，子类只用重写就可以了
     */
    @Override
    public void onClick(View v) {
        // Taps while a load is running are ignored, so a retry cannot restart a load already in
        // progress.
        if (v.getId() == loadingViewId && !isLoading) {
            onLoadingViewClick();
        }
    }

    /**
     * 子类重写此方法实现为loading点击事件
     */
    public void onLoadingViewClick() {
        // The default retry only resets the view. Subclasses that override this must start their
        // own request again.
        startLoading();
    }

    /**
     * 开始显示loading
     */
    public void startLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingPb.setVisibility(View.VISIBLE);
            loadingTv.setText("加载中，请稍后");
            // Clears any earlier error so the next loadingSuccess hides the view.
            isErro = false;
            isLoading = true;
        }
    }

    public void loadingSuccess() {
        if (loadingView != null) {
            // The Handler binds to the looper of the calling thread, so handleMessage runs on that
            // thread after the 500 ms sleep, normally the UI thread.
            loading(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // If loadingErro ran during the 500 ms, the error text stays on screen and
                    // only the flag is reset. For example, an error at 200 ms leaves the prompt
                    // visible when the handler runs at 500 ms.
                    if (!isErro) { //如果没出错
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
     * 显示链接失败
     */
    public void loadingErro() {
        if (loadingView != null) {
            // isLoading becomes false here, so the next tap on the view passes the check in
            // onClick and triggers a retry.
            isErro = true;
            isLoading = false;
            loadingPb.setVisibility(View.GONE);//隐藏进度条
            loadingTv.setText("网络错误，点我重新加载");
        }
    }

    public void loadingErro(final String text) {
        if (loadingView != null) {

            // The flag is set right away, not after the delay, so a loadingSuccess already pending
            // sees the error and keeps the view shown.
            isErro = true;
            loadingView.setVisibility(View.VISIBLE);
            // The 700 ms delay is longer than the 500 ms in loadingSuccess, so when both start
            // together this handler runs last and its text is what stays.
            loading(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadingView.setVisibility(View.VISIBLE);
                    isLoading = false;
                    loadingPb.setVisibility(View.GONE);//隐藏进度条
                    loadingTv.setText(text);
                }
            }, 700);

        }
    }

    /**
     * 开启子线程加载，本方法不启动view动画
     *
     * @param time
     */
    public void loading(final Handler handler, final int time) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt is only logged, and the message is still sent, so the handler
                    // always runs once.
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
     * 接收网络请求数据的方法，在这里对数据隐藏产生的loadingview
     *
     * @param action
     * @param code
     * @param request
     * @param data
     */
    @Override
    public void onReceive(int action, String code, String request, Object data) {
        // Every network callback hides the loading view. Subclasses that override onReceive must
        // call super, or call loadingSuccess or loadingErro themselves.
        loadingSuccess();
    }

    public void initArgs() {

    }

    public void showToast(String text, boolean isBottom) {
        // true gives a toast at the default position. false uses the single-argument overload,
        // which pins the toast near the top.
        if (isBottom) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        } else {
            showToast(text);
        }
    }

    @Override
    public void onFile(int action, Object data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePrefUitl = SharePrefUitl.getInstance(getActivity());
    }

    public void initView(View view) {

    }

    public void startProgressDialog() {
        // The old dialog is dismissed and nulled first, so the null check below always passes and
        // each call shows a new dialog.
        stopProgressDialog();

        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("请稍后...");
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back key events with a repeat count of zero are consumed, so the back key
                    // does not close the dialog.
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

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 检查是否登录的代理方法，子类用此方法提供更多的功能
     *
     * @return
     */
    public UserBean checLogin() {
        // Reads the stored user on each call rather than caching it. The caller decides from the
        // returned bean whether a login exists.
        return SharePrefUitl.getInstance(getActivity()).getUserFromLocal();
    }

    /**
     * 获得系统时间
     *
     * @return
     */
    public String getTime() {

        // Formats the current device time as two-digit month-day and hour:minute, with no year or
        // seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return formatter.format(new Date());
    }

    //显示登录过期的对话框
    public void showLogOutAlert(String msg) {

        try {

            // The old dialog gets an empty dismiss listener before it is closed, so replacing it
            // does not fire its redirect to login.
            if (logOutDialog != null) {
                logOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                logOutDialog.dismiss();

            }
            logOutDialog = new CustomerAlertDialog.Builder(getActivity())
                    .setTitle("赢联温馨提醒")
                    .setMessage(msg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("tag", "1");
                            startActivity(intent);
                            // Saving an empty UserBean overwrites the stored login, so later
                            // checLogin calls get a bean with no user data.
                            SharePrefUitl.getInstance(getActivity()).saveUserTolocal(new UserBean());
                        }
                    })
                    .create();
            // The dismiss path repeats the button action, so the user lands on login and the
            // stored user is cleared whichever way the dialog closes.
            logOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("tag", "1");
                    startActivity(intent);
                    SharePrefUitl.getInstance(getActivity()).saveUserTolocal(new UserBean());
                }
            });
            // Not cancelable, so back or an outside touch cannot close it. Only the button or a
            // dismiss call can.
            logOutDialog.setCancelable(false);
            logOutDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示Toast
     *
     * @param text
     */
    public void showToast(String text) {

        Toast t = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.TOP, 0, 100);
        t.show();
    }

    private CustomerAlertDialog fenghaoDialog = null;
    public void showFengHaoAlert(String msg){
        // An empty message shows no dialog at all, and any dialog already on screen is left as it
        // is.
        if(!StringUtill.isEmpty(msg)){
            try {

                if (fenghaoDialog != null) {
                    // As in showLogOutAlert, the old dialog's redirect is cleared before
                    // dismissing, so only the newest dialog can send the user to login.
                    fenghaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {}
                    });
                    fenghaoDialog.dismiss();
                }

                fenghaoDialog = new CustomerAlertDialog.Builder(getActivity())
                        .setTitle("赢联温馨提示")
                        .setMessage(msg)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The button only dismisses. Clearing the user and opening login
                                // happen in the dismiss listener set below.
                                dialog.dismiss();
                            }
                        })
                        .create();
                fenghaoDialog.setCancelable(false);
                fenghaoDialog.show();
                // The listener is attached after show(). Every later dismissal, from the button or
                // elsewhere, clears the stored user and opens login.
                fenghaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SharePrefUitl.getInstance(getActivity()).saveUserTolocal(new UserBean());
                        goLoginView();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void goLoginView(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("tag", "1");
        startActivity(intent);
    }
}
