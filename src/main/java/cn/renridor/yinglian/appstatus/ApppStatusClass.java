/*
 * Estimates whether the app is in the foreground by tracking flags for a fixed set of page class
 * names. init must run first: it stores the context used for Toasts and fills the list, and every
 * other method ignores any class name that is not in the list. onResume marks a page as created
 * and in front. onPause clears the page's front flag and, one second later, checks whether any
 * page is still in front. onDestroy clears the page's created flag. All state is static, and the
 * delayed check is posted to a main-looper Handler so it runs on the main thread.
 */
package cn.renridor.yinglian.appstatus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.renridor.yinglian.constants.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：ApppStatusClass
 * 功能：计算APP是前台运行还是后台运行的
 */
public class ApppStatusClass {
    public static final String LOG_TAG = "ApppStatusClass";
    private static List<ActStatusBean> list = new ArrayList<>();
    private static Context context;
    /** Set when the app is reported as suspended, so that only the next resume reports a return. */
    private static boolean isSuspended = false;
    /**
     * It is bound to the main looper so the delayed check runs on the UI thread, where a Toast can
     * be shown.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    public static void init(Context ctx) {
        //将context对象传入，为了调试
        context = ctx;
        ActStatusBean mainActBean = new ActStatusBean(0, 0, "MainActivity");
        ActStatusBean cardDetailActBean = new ActStatusBean(0, 0, "CardDetailActivity");
        ActStatusBean loginActBean = new ActStatusBean(0, 0, "LoginActivity");
        ActStatusBean webViewActBean = new ActStatusBean(0, 0, "WebViewActivity");

        ActStatusBean messageAct = new ActStatusBean(0, 0, "MessageAct");
        ActStatusBean appInnerDialogAct = new ActStatusBean(0, 0, "AppInnerDialogAct");
        ActStatusBean previewActivity = new ActStatusBean(0, 0, "PreviewActivity");
        ActStatusBean loginActivity = new ActStatusBean(0, 0, "LoginActivity");


        list.add(mainActBean);
        list.add(cardDetailActBean);
        list.add(loginActBean);
        list.add(webViewActBean);

        list.add(messageAct);
        list.add(appInnerDialogAct);
        list.add(previewActivity);
        list.add(loginActivity);
    }

    public static void onResume(String className) {
        if (isActContain(className)) {
            // Only a return after a reported suspension counts, not a switch between pages.
            if (isSuspended) {
                isSuspended = false;
                Constants.log_i(LOG_TAG, "之前是后台运行状态", "现在重新回到应用将触发请求接口");
                Toast.makeText(context, "之前是后台运行状态现在重新回到应用将触发请求接口", Toast.LENGTH_LONG).show();
                Constants.log_i(LOG_TAG, "onesume-->>各个页面的状态", list.toString());
            }
            // Every entry whose name matches is updated, because the loop does not stop after the
            // first match.
            for (ActStatusBean actBean : list) {
                if (actBean.getClassName().equals(className)) {
                    actBean.setOnCreate(1);
                    actBean.setOnResume(1);
                }
            }
        }
    }

    /**
     * 判断传递的类名在有效列表中是否包含
     *
     * @param className
     * @return
     */
    private static boolean isActContain(String className) {
        // A linear scan by name; before init fills the list it returns false for every name.
        boolean isContain = false;
        for (ActStatusBean actBean : list) {
            if (actBean.getClassName().equals(className)){
                isContain = true;
                break;
            }
        }

        return isContain;
    }


    public static void onDestroy(String className) {

        if (isActContain(className)) {
            for (ActStatusBean actBean : list) {
                if (actBean.getClassName().equals(className)) {
                    // Only onCreate is cleared; the entry still cannot count as in front, because
                    // isAllPause needs both flags set to 1.
                    actBean.setOnCreate(0);
                }
            }
        }

    }

    public static void onPause(String className) {

        if (isActContain(className)) {
            for (ActStatusBean actBean : list) {
                if (actBean.getClassName().equals(className)) {
                    actBean.setOnResume(0);
                }
            }
            // Checked a second later: a page pauses before the page it opens resumes, so only a
            // pause that no resume follows means the app went to the background.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: MainActivity pauses when it opens WebViewActivity, which resumes
                    // within the second, so that entry has both flags at 1, isAllPause is false
                    // and nothing is reported. The isSuspended check stops several pending checks
                    // from reporting the same suspension more than once.
                    if (isAllPause() && !isSuspended) {
                        isSuspended = true;
                        Constants.log_i(LOG_TAG, "应用挂起了", "将触发请求接口");
                        Toast.makeText(context, "应用挂起了将触发请求接口", Toast.LENGTH_LONG).show();
                        Constants.log_i(LOG_TAG,"onesume-->>各个页面的状态", list.toString());
                    }
                }
            }, 1000);
        }

    }

    /**
     * 判断APP是否在后台运行
     * 当前activity的State包括：onCreate和onResume onPause onDestroy
     * (onPause也很特殊，凡是其它页面唤醒了，当前页面就执行了onPause了)
     * ==》故当全部页面处于onPause下就判断是后台运行状态了
     *
     * @return
     */
    private static boolean isAllPause() {
        // Starts as true, so an empty list counts as all paused.
        boolean isAllPause = true;
        for (ActStatusBean actBean : list) {
            if (actBean.getOnCreate() == 1 && actBean.getOnResume() == 1) {
                isAllPause = false;
                break;
            }
        }
        return isAllPause;
    }
}
