/*
 * Abstract base for the app's fragments: a subclass's initView supplies the layout, and once the
 * activity exists the shared preference and network helpers are created and then initData runs. An
 * optional loading view moves between loading, success and error states, tracked by the isLoading
 * and isErro flags. Delayed changes to that view go through loading, which sleeps on a worker
 * thread and then posts to a Handler. Error codes from server replies can raise dialogs that clear
 * the stored user and open LoginActivity, and MyWebChromeClient turns page alerts into native
 * dialogs.
 */
package cn.renridor.yinglian.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.utils.UIUtils;
import cn.renridor.yinglian.widget.CustomProgressDialog;
import cn.renridor.yinglian.widget.CustomerAlertDialog;

public abstract class BasicFragment extends Fragment implements View.OnClickListener, MyReceiveDataListener {
    /**
     * Holds whatever the subclass's initView returned; it is set in onCreateView.
     */
    public View view;
    private String LOG_TAG = "BasicFragmen";

    //加载圆圈界面ui
    private View loadingView;
    /**
     * Compared in onClick to recognise taps on the loading view.
     */
    private int loadingViewId;
    private ProgressBar loadingPb;
    private TextView loadingTv;
    /**
     * True from startLoading until a success or error callback runs; onClick ignores taps while it
     * is set, so a retry can't restart a load in progress.
     */
    private boolean isLoading;
    /**
     * Set by both error methods so that a pending loadingSuccess callback leaves the error text
     * showing instead of hiding the view.
     */
    private boolean isErro = false;
    public SharePrefUitl sharePrefUitl;
    public NetWorkUtill networkUtill;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = initView(inflater);
        return view;
    }

    public abstract View initView(LayoutInflater inflater);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both helpers are built here, before initData, so initData and later code can use them;
        // before this point they are null and checLogin would throw NullPointerException.
        sharePrefUitl = SharePrefUitl.getInstance(UIUtils.getContext());
        networkUtill = new NetWorkUtill();
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    public abstract void initData();

    //获取本地保存的登录用户
    public UserBean checLogin() {
        return sharePrefUitl.getUserFromLocal();
    }

    //初始化加载ui
    public void initLoadingView(int id, View parentView) {
        loadingViewId = id;
        loadingView = parentView.findViewById(id);
        if (loadingView != null) {
            // The included layout must contain both children, because startLoading and the error
            // methods use them without null checks.
            loadingPb = (ProgressBar) loadingView.findViewById(R.id.loading_view_progressBar);
            loadingTv = (TextView) loadingView.findViewById(R.id.loading_view_text);
            // Registers this fragment so onClick receives taps on the loading view.
            loadingView.setOnClickListener(this);
        }
    }

    //开始加载ui
    public void startLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingPb.setVisibility(View.VISIBLE);
            loadingTv.setText("加载中，请稍后");
            isLoading = true;
        }
    }

    //加载完成ui
    public void loadingSuccess() {
        if (loadingView != null) {
            // The view is hidden only after a 500 ms delay. If an error arrived meanwhile, isErro
            // is true, so the view stays visible and the flag is reset, which lets the next
            // success hide it.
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

    //加载出错ui
    public void loadingErro() {
        // Applies at once and leaves visibility unchanged, so the view shows the error only if
        // startLoading already made it visible; a missing string resource leaves the old text.
        if (loadingView != null) {
            isErro = true;
            isLoading = false;
            loadingPb.setVisibility(View.GONE);
            try {
                loadingTv.setText(getResources().getString(R.string.net_erro_erro_view));

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    //加载出错带提示
    public void loadingErro(final String text) {
        if (loadingView != null) {
            isErro = true;
            // The view is shown at once, but the text is written 700 ms later. Example:
            // loadingSuccess and loadingErro("x") both called at t=0; at about 500 ms the success
            // callback sees isErro, keeps the view and clears the flag; at about 700 ms "x"
            // appears.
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

    //子线程中延时后通知handler
    public void loading(final Handler handler, final int time) {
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
     * Default retry only restarts the spinner; subclasses override it to also reload their data.
     */
    public void onLoadingViewClick() {
        startLoading();
    }

    private CustomProgressDialog progressDialog = null;

    public void startProgressDialog() {
        // stopProgressDialog always leaves the field null, so the check below always passes and
        // each call creates and shows a fresh dialog.
        stopProgressDialog();

        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("请稍后...");
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A first back press is consumed, so the user can't close the dialog with
                    // back; other keys and repeated back events are passed on.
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
     * Calling this with no dialog showing does nothing.
     */
    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private CustomerAlertDialog logOutDialog = null;
    private CustomerAlertDialog fenghaoDialog = null;

    //检错，如果相应的错误码，就显示弹窗
    public void checkErrorCode(String code, String msg) {
        if (code.equals("8")) {
            showLogOutAlert(msg);
        } else if (code.equals("222")) {
            showLogOutAlert(msg);
        } else if (code.equals("1000") || code.equals("1001")) {
            showFengHaoAlert(msg);
        }
    }

    //跳转登录页面，并且清除用户数据
    public void showLogOutAlert(String msg) {
        try {
            // The old dialog's dismiss listener is replaced by an empty one before it is
            // dismissed, so closing it does not open the login screen a second time.
            if (logOutDialog != null) {
                logOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                logOutDialog.dismiss();
            }

            // The button and the dismiss listener below do the same thing: start LoginActivity
            // with tag "1" and overwrite the stored user with an empty UserBean.
            logOutDialog = new CustomerAlertDialog.Builder(getActivity()).setTitle("赢联温馨提醒").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("tag", "1");
                    startActivity(intent);
                    SharePrefUitl.getInstance(getActivity()).saveUserTolocal(new UserBean());
                }
            }).create();
            logOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("tag", "1");
                    startActivity(intent);
                    SharePrefUitl.getInstance(getActivity()).saveUserTolocal(new UserBean());
                }
            });
            // Not cancelable, so back or an outside touch can't skip the logout.
            logOutDialog.setCancelable(false);
            logOutDialog.show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed, and no dialog
            // appears.
            e.printStackTrace();
        }
    }

    //弹窗关闭后清除用户数据，并跳转登录页面
    public void showFengHaoAlert(String msg) {
        // An empty message shows nothing and leaves the stored user as it is.
        if (!StringUtill.isEmpty(msg)) {
            try {

                if (fenghaoDialog != null) {
                    fenghaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    fenghaoDialog.dismiss();
                }

                fenghaoDialog = new CustomerAlertDialog.Builder(getActivity()).setTitle("赢联温馨提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

                fenghaoDialog.setCancelable(false);
                fenghaoDialog.show();
                // Set after show(); every dismissal, including the one from the button, clears the
                // stored user and goes to the login screen.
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

    /**
     * Opens login with tag "1" but leaves the host activity running.
     */
    private void goLoginView() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("tag", "1");
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Reacts only to the registered loading view, and only while no load is running.
        if (v.getId() == loadingViewId && !isLoading) {
            onLoadingViewClick();
        }

    }

    //js的alert转换生成android的ui
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(UIUtils.getContext())
                    .setTitle("提醒")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            }).create().show();
            return true;

        }
    }


}
