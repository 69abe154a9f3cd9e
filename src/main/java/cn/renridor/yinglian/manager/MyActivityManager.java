/*
 * Process-wide singleton that collects the activities of a multi-page flow and finishes them all
 * at once; every access is synchronized on the one instance.
 */
package cn.renridor.yinglian.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录登录、注册等流程中打开的页面，流程结束时一起关闭
 */
public class MyActivityManager {

    private static MyActivityManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    private MyActivityManager() {
    }

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public synchronized void pushOneActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 关闭记录的所有页面并清空记录
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped, so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing the list lets the manager record a new flow.
        activities.clear();
    }
}
