/*
 * Screen helpers: the window width comes from the application context and the display metrics from
 * a given Activity.
 */
package cn.renridor.yinglian.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.renridor.yinglian.application.MyApplication;

public class UIUtils {

    public static Context getContext() {
        return MyApplication.getApplication();
    }

    public static int getWindowWidth() {
        WindowManager wm = (WindowManager) MyApplication.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display, read through the application's WindowManager.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public static  DisplayMetrics getWindowDisplay(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills a new DisplayMetrics from the display of the Activity's window.
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
